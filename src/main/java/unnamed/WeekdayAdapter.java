/*
 * Supplies one weekday header cell per day of the week, starting from the calendar's first day of
 * the week. Each cell shows the narrow day name in the view's locale. Its content description is
 * the long day name, in the default locale, placed into a string template. One shared Calendar is
 * moved to each day while a cell is bound.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class WeekdayAdapter extends BaseAdapter {

    public final Calendar calendar;
    public final int daysInWeek;
    public final int firstDayOfWeek;

    public WeekdayAdapter() {
        super();
        calendar = DateUtils2.currentCalendar();
        // Holds 7 for Gregorian calendars; the count follows whatever calendar DateUtils2
        // supplies.
        daysInWeek = calendar.getMaximum(Calendar.DAY_OF_WEEK);
        firstDayOfWeek = calendar.getFirstDayOfWeek();
    }

    @Override
    public int getCount() {
        return daysInWeek;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the last day give null; items are Calendar DAY_OF_WEEK values, not names.
        return position >= daysInWeek ? null : getRealWeekday(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item shares id 0, so ids cannot tell items apart.
        return 0;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TextView weekdayView = (convertView == null)
                ? (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_calendar_grid_weekday, parent, false)
                : (TextView) convertView;

        calendar.set(Calendar.DAY_OF_WEEK, getRealWeekday(position));
        final Locale locale = weekdayView.getResources().getConfiguration().locale;

        weekdayView.setText(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.NARROW_FORMAT, locale));
        String template = parent.getContext().getString(R.string.calendar_accessibility_weekday_name);
        weekdayView.setContentDescription(String.format(
                template, calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())));

        return weekdayView;
    }

    // Shifts the position by the locale's first day of the week, wrapping past the last day.
    private int getRealWeekday(int position) {
        // With Monday first (2) and 7 days, position 5 gives 7 (Saturday), and position 6 gives 8,
        // which wraps to 1 (Sunday).
        int dayOfWeek = position + firstDayOfWeek;
        return dayOfWeek > daysInWeek ? dayOfWeek - daysInWeek : dayOfWeek;
    }
}
