/*
 * Stand-in for ActionBar-PullToRefresh's PullToRefreshLayout (the library is not served): a
 * FrameLayout whose pullable children start a refresh when they are dragged down from their top;
 * it keeps the refreshing state and shows it as a thin bar along its top edge.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PullToRefreshLayout extends FrameLayout {

    private final List<View> pullableViews = new ArrayList<>();
    private final Paint barPaint = new Paint();
    private final int pullDistance;
    private PullToRefreshAttacher attacher;
    private View pulledView;
    private float downY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 6;
        barPaint.setColor(Color.rgb(0x33, 0x99, 0xCC));
        setWillNotDraw(false);
    }

    public void setPullToRefreshAttacher(PullToRefreshAttacher attacher) {
        this.attacher = attacher;
    }

    public void clearPullableViews() {
        pullableViews.clear();
    }

    public void addChildAsPullable(View view) {
        if (!pullableViews.contains(view)) {
            pullableViews.add(view);
        }
    }

    public boolean isRefreshing() {
        return attacher != null && attacher.refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        if (attacher != null && attacher.refreshing != refreshing) {
            attacher.refreshing = refreshing;
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || attacher == null || isRefreshing()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulledView = null;
            for (View view : pullableViews) {
                if (view.getVisibility() == VISIBLE && !view.canScrollVertically(-1)
                        && event.getX() >= view.getLeft() && event.getX() < view.getRight()
                        && event.getY() >= view.getTop() && event.getY() < view.getBottom()) {
                    pulledView = view;
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pulledView != null
                && event.getY() - downY > pullDistance) {
            final View view = pulledView;
            pulledView = null;
            setRefreshing(true);
            attacher.onRefreshStarted(view);
            return true;
        }
        return false;
    }

    /** A pull on a child that takes no touches (such as an empty list's text) comes here. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return onInterceptTouchEvent(event) || pulledView != null;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (isRefreshing()) {
            canvas.drawRect(0, 0, getWidth(), getResources().getDisplayMetrics().density * 4, barPaint);
        }
    }
}
