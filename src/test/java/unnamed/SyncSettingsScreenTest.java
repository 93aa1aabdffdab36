package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The SyncBox switch on its settings screen: with the SyncBox backup on, turning the switch off asks first; the
 * confirmation releases the repository lock on the stand-in sync server and the switch shows the
 * backup as off. Needs the stand-in bank server that CI starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class SyncSettingsScreenTest {

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void confirmedSwitchOffReleasesTheLock() throws Exception {
        UserId user = StandInHome.USER;
        LoginSessionManager2 client = StandInHome.logIn();
        client.new RepositoryLockRequest(user, new ForceLockSettings(), "t1").execute();
        SyncPreferences preferences = App.get(SyncPreferences.class);
        preferences.setRepositoryId("repo-1");
        preferences.acquireLock(user, "t1");

        SingleFragmentHostActivity host = Robolectric.buildActivity(SingleFragmentHostActivity.class,
                SingleFragmentHostActivity.createIntent(ApplicationProvider.getApplicationContext(), SyncSettingsFragment.class, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SwitchCompat sync = host.findViewById(R.id.switch_sync_settings);
        assertTrue(sync.isChecked());
        assertEquals(host.getString(R.string.sync_deactivate), sync.getText().toString());

        sync.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View confirm = null;
        for (Fragment child : host.currentFragment.getChildFragmentManager().getFragments()) {
            if (child instanceof DialogFragment && ((DialogFragment) child).getDialog() != null) {
                confirm = withText(((DialogFragment) child).getDialog().getWindow().getDecorView(),
                        host.getString(R.string.sync_settings_disable_button));
            }
        }
        confirm.performClick();
        for (int i = 0; i < 200 && preferences.isSyncEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StandInHome.until(() -> !sync.isChecked() && host.getString(R.string.sync_activate).equals(sync.getText().toString()), 30000);

        assertFalse(preferences.isSyncEnabled());
        assertEquals(497, (int) client.new LockRequest("t1").execute().getValue());
        assertFalse(sync.isChecked());
        assertEquals(host.getString(R.string.sync_activate), sync.getText().toString());
    }
}
