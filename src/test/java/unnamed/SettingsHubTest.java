package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * K1 and K2: the side menu's settings entry shows the settings hub, whose rows open their screens;
 * the notifications row's switch stores the push consent, and a new start of that screen shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    /** Shows the settings hub through the side menu's entry and taps the row with the given id. */
    private static Intent openRow(int rowId) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SideMenuFragment menu = (SideMenuFragment) home.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        ListView list = menu.requireView().findViewById(R.id.side_menu_list);
        int position = 0;
        while (menu.entries.get(position).screen != SettingsFragment.class) {
            position++;
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        assertTrue(shown instanceof SettingsFragment);
        shown.requireView().findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreens() {
        assertEquals(GammaPushSettingsFragment.class, openRow(R.id.settings_notifications).getSerializableExtra("Fragment"));
        assertEquals(SyncSettingsFragment.class, openRow(R.id.settings_syncBox).getSerializableExtra("Fragment"));
    }

    @Test
    public void pushSwitchIsStoredAndShownAfterARestart() {
        Intent intent = openRow(R.id.settings_notifications);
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
}
