package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;

import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.features.bestsign.BestSignSetupTourActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The side menu's settings entry shows the settings hub, whose rows open their screens;
 * the notifications row's switch stores the push consent, and a new start of that screen shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class SettingsHubTest {

    @Test
    public void rowsOpenTheirScreens() {
        assertEquals(GammaPushSettingsFragment.class, shadowOf(StandInHome.tapSettingsRow(R.id.settings_notifications)).getNextStartedActivity().getSerializableExtra("Fragment"));
        assertEquals(SyncSettingsFragment.class, shadowOf(StandInHome.tapSettingsRow(R.id.settings_syncBox)).getNextStartedActivity().getSerializableExtra("Fragment"));
    }

    @Test
    public void pushSwitchIsStoredAndShownAfterARestart() {
        Intent intent = shadowOf(StandInHome.tapSettingsRow(R.id.settings_notifications)).getNextStartedActivity();
        ActivityController<SingleFragmentHostActivity> first = Robolectric.buildActivity(SingleFragmentHostActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SwitchCompat consent = first.get().findViewById(R.id.push_settings_switch);
        assertFalse(consent.isChecked());
        consent.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        first.pause().stop().destroy();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("PostBankSystemPreferences", Context.MODE_PRIVATE)
                .getBoolean("gammaPushConsent", false));

        SingleFragmentHostActivity again = Robolectric.buildActivity(SingleFragmentHostActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((SwitchCompat) again.findViewById(R.id.push_settings_switch)).isChecked());
    }

    @Test
    public void bestSignRowLeadsANewUserThroughTheTourToTheSetup() throws Exception {
        StandInHome.logIn(); // the row loads the logged-in user's devices from the stand-in
        HomeActivity home = StandInHome.tapSettingsRow(R.id.settings_bestsign_settings);
        ShadowActivity.IntentForResult tour = null;
        for (int i = 0; i < 600 && tour == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            tour = shadowOf(home).getNextStartedActivityForResult();
        }
        assertEquals(BestSignSetupTourActivity.class.getName(), tour.intent.getComponent().getClassName());

        shadowOf(home).receiveResult(tour.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult setup = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(2600, setup.requestCode);
        assertEquals(BestSignSetupFragment.class, setup.intent.getSerializableExtra("Fragment"));
    }
}
