/*
 * Lets the user pick a date inside a range given as millisecond arguments, then returns the chosen
 * timestamp in a result Intent. onRestoreExtraState builds the initial, selected, min and max
 * calendars and sets the picker's bounds. A change listener keeps selectedDate and the title in
 * step. onSaveInstanceState stores selectedDate so a recreated fragment resumes the user's choice.
 * The OK action adjusts the time zone and sends the value back before the host closes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import de.welnezo.finanzassistent.core.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerFragment2 extends BaseFragment
{
    public static final String EXTRA_DATE = "extraDate", EXTRA_MIN_DATE = "extraMinDate", EXTRA_MAX_DATE = "extraMaxDate";
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE. dd MMM yyyy");
    private static final String EXTRA_RETAINED_SELECTED_DATE = "extraRetainedSelectedDate";

    public Calendar initialDate;
    public Calendar selectedDate;
    public Calendar minDate;
    public Calendar maxDate;
    public DatePicker datePicker;

    // Reads a timestamp from the bundle; falls back to the current time when absent
    public final Calendar getCalendarExtra(Bundle extras, String key) {
        // A missing bundle or key gives the current time, so an absent min or max argument sets
        // that bound to about now.
        Calendar calendar = Calendar.getInstance();
        if (extras != null && extras.containsKey(key)) {
            calendar.setTimeInMillis(extras.getLong(key));
        }
        return calendar;
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        Bundle extras = getArguments();

        initialDate = getCalendarExtra(extras, EXTRA_DATE);;
        if (savedInstanceState != null) {
            // A non-null saved state means the fragment is being recreated, so the user's last
            // choice is kept instead of going back to the argument date.
            selectedDate = getCalendarExtra(savedInstanceState, EXTRA_RETAINED_SELECTED_DATE);
        } else {
            selectedDate = getCalendarExtra(extras, EXTRA_DATE);;
        }
        minDate = getCalendarExtra(extras, EXTRA_MIN_DATE);;
        maxDate = getCalendarExtra(extras, EXTRA_MAX_DATE);;

        datePicker = findTypedViewInRoot(R.id.view_widget);
        datePicker.setMinDate(minDate.getTimeInMillis());
        datePicker.setMaxDate(maxDate.getTimeInMillis());
        // The calendar view is shown only when isInHostActivity is true.
        datePicker.setCalendarViewShown(isInHostActivity());
        datePicker.init(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH), new android.widget.DatePicker.OnDateChangedListener()
        {
            @Override
            public void onDateChanged(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                // A fresh instance starts at now, so only year, month and day are replaced and the
                // time of day is the current one. DatePicker's monthOfYear is zero-based, like
                // Calendar.MONTH.
                selectedDate = Calendar.getInstance();
                selectedDate.set(Calendar.YEAR, year);
                selectedDate.set(Calendar.MONTH, monthOfYear);
                selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setTitleText(DATE_FORMAT.format(selectedDate.getTime()));
            }
        });

        setTitleText(DATE_FORMAT.format(selectedDate.getTime()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        layoutResId = R.layout.fragment_datepicker2;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Read back under the same key in onRestoreExtraState when savedInstanceState is non-null.
        savedInstanceState.putLong(EXTRA_RETAINED_SELECTED_DATE, selectedDate.getTimeInMillis());
    }

    @Override
    public boolean canHandleOption(int itemId)
    {
        switch (itemId)
        {
            case R.id.dialog_action_ok:
                Intent intent = new Intent();

                // Called before the timestamp is read, so the result includes any change it makes
                // to selectedDate.
                DateUtils2.applyTimeZone(selectedDate, DateUtils2.timeZone);

                intent.putExtra(EXTRA_DATE, selectedDate.getTimeInMillis());
                finishWithResult(Activity.RESULT_OK, intent);
                // Intentional fall-through
            default:
                // Both OK and every other item end here, so any option closes the host and returns
                // true; only OK sets a result first.
                finishHost();
                return true;
        }
    }

}
