/*
 * Two shared listeners selected by mode. Mode 0 reports a dashboard scrolling event when a touch
 * ends, and any other mode stops the parent from intercepting the touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listeners whose behaviour is selected by a mode.
 */
public final class ScrollTouchListener implements View.OnTouchListener {
    public static final ScrollTouchListener SCROLL_TRACKER = new ScrollTouchListener(0);
    public static final ScrollTouchListener INTERCEPT_BLOCKER = new ScrollTouchListener(1);

    public final int mode;

    public ScrollTouchListener(final int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        switch (mode) {
            case 0:
                final int action = event.getAction();
                // Up and cancel both end a gesture, so one event is tracked per finished or
                // aborted gesture.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    EventTracker.getInstance().trackSimpleEvent("ScrollingInDashboard");
                }
                break;
            default:
                int unsetValue = TransferFragment.UNSET_VALUE;
                // Asking the parent not to intercept lets the touched view keep the rest of the
                // gesture.
                view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning false in both modes leaves the event to the view's own handling.
        return false;
    }
}
