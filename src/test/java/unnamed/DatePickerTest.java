package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import hirondelle.date4j.DateTime;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The execution date of a transfer: the picker's month grid disables the days that the order
 * does not allow (weekends, TARGET holidays) and keeps the others.
 */
@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

    private static View dayCell(DatePickerFragment picker, int day) {
        final Context context = ApplicationProvider.getApplicationContext();
        final HashMap<String, Object> extra = new HashMap<>();
        extra.put("DatePickerFragment", picker);
        final DatePickerFragment.CalendarDayAdapter adapter = new DatePickerFragment.CalendarDayAdapter(
                context, 4, 2026, new DatePickerFragment.CalendarFragment().getCaldroidData(), extra);
        for (int i = 0; i < adapter.getCount(); i++) {
            final DateTime cell = (DateTime) adapter.getItem(i);
            if (cell.getMonth() == 4 && cell.getDay() == day) {
                return adapter.getView(i, null, new FrameLayout(context));
            }
        }
        throw new AssertionError("no cell for day " + day);
    }

    @Test
    public void transferDatesSkipWeekendsAndTargetHolidays() {
        final DatePickerFragment picker = new DatePickerFragment();
        picker.args = new DatePickerFragment.DatePickerArgs();
        picker.args.allowWeekends = false;
        picker.args.allowTargetHolidays = false;

        assertFalse(dayCell(picker, 4).isEnabled());   // Saturday 4 April 2026
        assertFalse(dayCell(picker, 3).isEnabled());   // Good Friday
        assertTrue(dayCell(picker, 7).isEnabled());    // Tuesday

        picker.args.allowWeekends = true;
        assertTrue(dayCell(picker, 4).isEnabled());
    }
}
