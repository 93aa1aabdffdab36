package unnamed;

import android.view.View;

import com.roomorama.caldroid.CaldroidListener;

import java.util.Date;

/**
 * Takes a tapped day as the picker's date and marks it in the calendar; disabled days are ignored.
 */
public class DatePickerListener extends CaldroidListener {
    public final DatePickerFragment fragment;

    public DatePickerListener(DatePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectDate(Date date, View view) {
        if (!view.isEnabled()) {
            return;
        }
        fragment.args.selectedDate = date;
        fragment.calendarFragment.setSelectedDate(date);
        fragment.calendarFragment.refreshView();
    }
}
