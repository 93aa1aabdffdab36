/*
 * Keeps a month toggle button in step with a scrolling month list: each scroll picks a position
 * from the calendar depending on direction, stores the adapter's value for it on the calendar, and
 * relabels the button with that month's long name; when scrolling stops, the label is announced
 * for accessibility.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public class CalendarScrollListener extends RecyclerView.OnScrollListener {
    public final com.google.android.material.datepicker.c calendar;
    public final com.google.android.material.datepicker.g adapter;

    public final MaterialButton toggleButton;

    public CalendarScrollListener(final com.google.android.material.datepicker.c calendar,
            final com.google.android.material.datepicker.g adapter, final MaterialButton toggleButton) {
        super();
        this.calendar = calendar;
        this.adapter = adapter;
        this.toggleButton = toggleButton;
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.announceForAccessibility(toggleButton.getText());
        }
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        int position = dx < 0 ? calendar.U().V0() : calendar.U().X0();
        calendar.e = adapter.n(position);
        // The label month is adapter.d_2.a advanced by position months.
        this.toggleButton.setText(adapter.d_2.a.plusMonths(position).getLongName(adapter.c_3));
    }
}
