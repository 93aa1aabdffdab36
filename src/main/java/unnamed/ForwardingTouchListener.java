package unnamed;


import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * Watches touches on a view. Once a drag leaves the view or the delayed long press fires, it shows
 * the popup and forwards later events to its drop-down list.
 */
public abstract class ForwardingTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    public final float touchSlop;
    public final int tapTimeout;
    public final int longPressTimeout;

    /**
     * Reused for getLocationOnScreen so no array is allocated per event.
     */
    public final int[] locationBuffer = new int[2];

    /**
     * True while events go to the popup list instead of the view.
     */
    public boolean forwarding;

    public int activePointerId;

    public abstract PopupListView getPopup();

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        forwarding = false;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        if (tapRunnable != null) {
            view.removeCallbacks(tapRunnable);
        }

    }

    public final View view;
    public Runnable tapRunnable;
    public Runnable longPressRunnable;

    public final void cancelPendingCallbacks() {
        if (longPressRunnable != null)
            view.removeCallbacks(longPressRunnable);
        if (tapRunnable != null)
            view.removeCallbacks(tapRunnable);
    }

    public boolean showPopup() {
        PopupListView popupListView = getPopup();
        if (popupListView != null && !popupListView.isShowing()) {
            popupListView.show();
        }
        return true;
    }

    @SuppressWarnings("unused")
    public boolean dismissPopup() {
        PopupListView popup = getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }

        return true;
    }

    @SuppressWarnings("UnusedReturnValue")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean wasForwarding = forwarding;
        boolean handled = true;
        boolean actionHandled = false;
        if (!wasForwarding) {
            View view = this.view;
            if (view.isEnabled()) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_CANCEL:
                        cancelPendingCallbacks();
                        break;
                    case MotionEvent.ACTION_UP:
                        cancelPendingCallbacks();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Remembers the pointer id, because pointer indices can shift between
                        // events.
                        activePointerId = event.getPointerId(0);
                        if (tapRunnable == null) {
                            tapRunnable = new DisallowInterceptRunnable();
                        }

                        // After tapTimeout the parent is barred from intercepting; after
                        // longPressTimeout the popup may open.
                        view.postDelayed(tapRunnable, tapTimeout);
                        if (longPressRunnable == null) {
                            longPressRunnable = new LongPressRunnable();
                        }

                        view.postDelayed(longPressRunnable, longPressTimeout);
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        int activeIndex = event.findPointerIndex(activePointerId);
                        if (activeIndex >= 0) {
                            float x = event.getX(activeIndex);
                            float y = event.getY(activeIndex);
                            float slop = touchSlop;
                            // Leaving the bounds widened by touchSlop starts forwarding. With slop
                            // 8 and width 100, x = -8.1 or 108 counts as outside and x = -8 does
                            // not.
                            if (x < -slop || y < -slop || x >= (view.getRight() - view.getLeft()) + slop || y >= (view.getBottom() - view.getTop()) + slop) {
                                cancelPendingCallbacks();
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                                actionHandled = true;
                            }
                        }
                        break;
                    }
                }
            }
            // Forwarding starts only if showPopup() agrees; in this class it always returns true.
            actionHandled = actionHandled && showPopup();
            if (actionHandled) {
                long time = SystemClock.uptimeMillis();
                // The synthetic CANCEL ends the view's own press handling once the popup takes
                // over.
                MotionEvent cancelEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                view.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
            }
        } else {
            View view = this.view;
            PopupListView popupListView = getPopup();
            boolean forwarded = false;
            if (popupListView != null && popupListView.isShowing()) {
                DropDownListView dropDownListView = (DropDownListView) popupListView.getListView();
                if (dropDownListView != null && dropDownListView.isShown()) {
                    // The copy is moved from view coordinates to screen coordinates, then into the
                    // list's coordinates.
                    MotionEvent forwardedEvent = MotionEvent.obtainNoHistory(event);
                    view.getLocationOnScreen(locationBuffer);
                    forwardedEvent.offsetLocation(locationBuffer[0], locationBuffer[1]);
                    dropDownListView.getLocationOnScreen(locationBuffer);
                    forwardedEvent.offsetLocation(-locationBuffer[0], -locationBuffer[1]);
                    boolean listHandled = dropDownListView.onForwardedEvent(forwardedEvent, activePointerId);
                    forwardedEvent.recycle();
                    int action = event.getActionMasked();
                    // Forwarding continues only while the list handles the event and the gesture
                    // has not ended.
                    forwarded = listHandled && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
                }
            }
            // dismissPopup() returns true here, so an event the list did not take dismisses the
            // popup and ends forwarding.
            if (forwarded || !dismissPopup()) {
                actionHandled = true;
            }
        }
        forwarding = actionHandled;
        // Returns false only when not forwarding before or after this event, leaving it to the
        // view.
        if (!actionHandled && !wasForwarding) {
            handled = false;
        }
        return handled;
    }

    /**
     * Keeps the parent from stealing the gesture once the touch outlasts the tap timeout.
     */
    public class DisallowInterceptRunnable implements Runnable {
        @Override
        public void run() {
            ViewParent parent = view.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    public class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            cancelPendingCallbacks();
            View src = view;
            // Runs at the long-press delay. It opens the popup only for an enabled view that is
            // not long-clickable, then takes over as the MOVE path does.
            if (src.isEnabled() && !src.isLongClickable() && showPopup()) {
                src.getParent().requestDisallowInterceptTouchEvent(true);
                long now = SystemClock.uptimeMillis();
                MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                src.onTouchEvent(event);
                event.recycle();
                forwarding = true;
            }
        }
    }

    public ForwardingTouchListener(View view) {
        this.view = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);
        touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        tapTimeout = ViewConfiguration.getTapTimeout();
        // Midway between the tap and long-press timeouts: 100 and 500 ms give 300 ms, using
        // integer division.
        longPressTimeout = (tapTimeout + ViewConfiguration.getLongPressTimeout()) / 2;
    }
}
