package unnamed;

import static unnamed.StandInHome.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;

/** On the profile screen (Settings, Profile) the payday picked in the day grid is stored and shown. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePaydayTest {

    @Test
    public void pickedPaydayIsStoredAndShown() {
        Bundle args = new Bundle();
        args.putSerializable("MasterDetailFragment.MASTER_CLASS_KEY", LimitFragment.class);
        SingleFragmentHostActivity host = Robolectric.buildActivity(SingleFragmentHostActivity.class,
                SingleFragmentHostActivity.createIntent(ApplicationProvider.getApplicationContext(), BackgroundColorFragment.class, args)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LimitFragment profile = find(host.getSupportFragmentManager(), LimitFragment.class);

        profile.requireView().findViewById(R.id.limit_date_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DayOfMonthPickerFragment picker = find(host.getSupportFragmentManager(), DayOfMonthPickerFragment.class);
        GridView grid = picker.requireView().findViewById(R.id.gridView);
        grid.performItemClick(null, 14, 0);
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.date_picker_view));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(15, DateFormatter.getStoredDayOfMonth());
        assertEquals(profile.getString(R.string.limit_screen_date_free, "15"), profile.limitText.getText().toString());
    }
}
