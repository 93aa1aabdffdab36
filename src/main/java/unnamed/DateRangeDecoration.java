/*
 * Paints one rectangle per grid row under each stored start/end pair, running from the centre of
 * the start year's cell to the centre of the end year's cell. onDraw only draws when the list uses
 * a YearAdapter and a GridLayoutManager, and the two Calendar fields are overwritten for each
 * pair.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

/**
 * Draws a background behind every selected date range in the year grid.
 */
public class DateRangeDecoration extends RecyclerView.l {
    public final com.google.android.material.datepicker.c materialCalendar;
    /**
     * These are reused for every pair on every draw, and only their YEAR field is read afterwards.
     */
    public final Calendar startCal = CalendarUtils.newCalendar();
    public final Calendar endCal = CalendarUtils.newCalendar();

    public DateRangeDecoration(com.google.android.material.datepicker.c materialCalendar) {
        this.materialCalendar = materialCalendar;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.x state) {
        Object adapter = parent.getAdapter();
        Object rawLayoutManager = parent.getLayoutManager();
        if (!(adapter instanceof YearAdapter)) {
            return;
        }

        if (!(rawLayoutManager instanceof GridLayoutManager)) {

            return;
        }
        YearAdapter rangeSelectionAdapter = (YearAdapter) adapter;
        GridLayoutManager layoutManager = (GridLayoutManager) rawLayoutManager;
        for (Object item : materialCalendar.c.l()) {
            ValuePair pair = (ValuePair) item;
            // A pair with a missing start or end draws nothing.
            if (pair.first == null || pair.second == null) {

                continue;
            }
            startCal.setTimeInMillis((Long) pair.first);
            endCal.setTimeInMillis((Long) pair.second);
            final int startItem = rangeSelectionAdapter.positionForYear(startCal.get(Calendar.YEAR));
            final int endItem = rangeSelectionAdapter.positionForYear(endCal.get(Calendar.YEAR));

            final View firstView = layoutManager.s(startItem);
            final View lastView = layoutManager.s(endItem);

            // Row indices are the two positions divided by F. With F = 3, positions 4 and 10 give
            // 1 and 3, so three rows are painted.
            final int firstPosition = startItem / layoutManager.F;
            final int lastPosition = endItem / layoutManager.F;
            for (int position = firstPosition; position <= lastPosition; position++) {
                final View firstInRow = layoutManager.s(layoutManager.F * position);
                // When s returns null for a row's first position, that row is skipped.
                if (firstInRow == null) {

                    continue;
                }
                final int top = firstInRow.getTop() + materialCalendar.g.d.a.top;
                final int bottom = firstInRow.getBottom() - materialCalendar.g.d.a.bottom;
                // Only the first row starts mid-cell: a start view at left 100 with width 60 gives
                // left 130. Later rows start at 0, and every row except the last runs to the
                // parent's width.
                final int left = position == firstPosition ? firstView.getLeft() + (firstView.getWidth() / 2) : 0;
                final int right = position == lastPosition ? lastView.getLeft() + (lastView.getWidth() / 2) : parent.getWidth();

                canvas.drawRect(left, top, right, bottom, materialCalendar.g.h);
            }
        }

    }
}
