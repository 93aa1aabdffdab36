/*
 * Handles item clicks in a calendar grid by taking the DateTime at the clicked position in
 * calendar.dates. It then makes that date the calendar's only selected date and refreshes the
 * calendar.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.Date;
import java.util.Objects;

/**
 * Forwards clicks on calendar items to the calendar's date listener, ignoring disabled,
 * out-of-range and excluded dates.
 */
public class CalendarItemClickListener implements AdapterView.OnItemClickListener {

  public final CalendarWidget calendar;

  public CalendarItemClickListener(CalendarWidget calendar) {
    super();
    this.calendar = calendar;
  }

  @Override // android.widget.AdapterView.OnItemClickListener
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    DateTime time = calendar.dates.get(position);
    // Without a listener the click is ignored entirely, including the selection update.
    if (calendar.listener != null) {
      if (!view.isEnabled()) {
        return;
      }
      if (!calendar.ignoreLimits) {
        // Bounds are inclusive: a click on minDate or maxDate itself passes, since only strictly
        // earlier or later dates return. excludedDates matches by equals through indexOf.
        if (calendar.minDate != null && time.compareTo(calendar.minDate) < 0) {
          return;
        }
        if (calendar.maxDate != null && time.compareTo(calendar.maxDate) > 0) {
          return;
        }
        if (calendar.excludedDates != null && calendar.excludedDates.indexOf(time) != -1) {
          return;
        }
      }
      Date selectedDate = DateUtils3.toDate(time);
      // The listener is told before the selection changes, so during this call it still sees the
      // previous selection.
      calendar.listener.onDateSelected(selectedDate, view);
      Objects.requireNonNull(calendar);
      if (selectedDate != null) {
        calendar.selectedDates.clear();
        DateTime selectedTime = DateUtils3.fromDate(selectedDate);
        calendar.selectedDates.add(selectedTime);
      }
      calendar.refresh();
    }
  }
}
