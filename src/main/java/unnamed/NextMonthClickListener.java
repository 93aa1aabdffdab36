/*
 * Moves to the next position: one past the index read from calendar.U().V0(), and only while it is
 * below the count from calendar.i's adapter.
 */
package unnamed;

import android.view.View;

import com.google.android.material.datepicker.c;
import com.google.android.material.datepicker.g;

/**
 * An OnClickListener for the "next" button
 */

public class NextMonthClickListener
        implements View.OnClickListener {
    public final c calendar;
    public final g monthAdapter;
    public NextMonthClickListener(c calendar, g monthAdapter){
        super();
        this.calendar=calendar;
        this.monthAdapter=monthAdapter;
    }

    @Override
    public void onClick(View view) {
        int position=calendar.U().V0()+1;
        int count=calendar.i.getAdapter().c();
        // At the last position this check fails, so the click does nothing.
        if(position< count){
            calendar.W(this.monthAdapter.n(position));
        }
    }
}
