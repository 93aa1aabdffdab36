package unnamed;

import android.view.MotionEvent;
import android.view.View;

import de.welnezo.finanzassistent.features.login.tour.InitialTourActivity;

/**
 * Forwards touch events to the tour view of the {@link InitialTourActivity}; the event is scaled
 * first unless the welcome text is shown.
 */
public final class TourTouchListener implements View.OnTouchListener {

    // 0 dispatches the event to the tour view, any other id hands it to its onTouchEvent.
    public final int listenerId;
    public final InitialTourActivity activity;

    public TourTouchListener(final InitialTourActivity activity, int listenerId) {
        this.listenerId = listenerId;
        this.activity = activity;
    }


    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        switch (listenerId) {
            case 0: {
                int mode = InitialTourActivity.FIRST_PAGE_INDEX;
                // An IllegalArgumentException from dispatching is dropped, and the touch still
                // counts as consumed.
                try {
                    if (activity.showWelcomeText) {
                        activity.tourView.dispatchTouchEvent(event);
                    } else {
                        // The scaled event is recycled right after dispatch, so the tour view must
                        // not keep it. The original event is left to the framework.
                        final MotionEvent scaledEvent = activity.scaleEvent(event);
                        activity.tourView.dispatchTouchEvent(scaledEvent);
                        scaledEvent.recycle();
                    }
                } catch (IllegalArgumentException e) {
                }
                return true;
            }
            default: {
                int mode = InitialTourActivity.FIRST_PAGE_INDEX;
                if (activity.showWelcomeText) {
                    // This branch calls onTouchEvent directly and lets exceptions propagate.
                    activity.tourView.onTouchEvent(event);
                } else {
                    final MotionEvent scaledEvent = activity.scaleEvent(event);
                    activity.tourView.onTouchEvent(scaledEvent);
                    scaledEvent.recycle();
                }
                // Both branches always report the event as consumed.
                return true;
            }
        }
    }
}
