package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParent3;

/**
 * Helper for implementing the nested scrolling child side of a View.
 */
public class NestedScrollHelper {
    public final View view;
    /**
     * While false, every dispatch returns false without contacting a parent, and startNestedScroll
     * does not search for one.
     */
    public boolean nestedScrollEnabled;
    /**
     * Parent accepted for type 0 (touch). The type 1 (non-touch) parent is tracked separately, so
     * both kinds of scroll can be in progress at once.
     */
    public ViewParent touchParent;
    public ViewParent nonTouchParent;
    /**
     * Shared scratch array used when the caller passes no consumed array. Its contents hold only
     * until the next dispatch.
     */
    public int[] tempScrollOffset;

    public NestedScrollHelper(View rootView) {
        this.view = rootView;
    }

    /**
     * Dispatches a fling to the nested scrolling parent of the touch type.
     *
     * @param velocityX pixels/second in orientation x
     * @param velocityY pixels/second in orientation y
     * @param consumed flag true indicate that scroll was consumed by the nested scrolling supplier.
     * @return true if the parent consumed the fling
     */
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (!this.nestedScrollEnabled) {
            return false;
        }
        // Flings always go to the touch-type parent. A non-touch parent never receives fling
        // calls.
        final ViewParent parent = getNestedScrollParent(0);
        if (parent != null) {
            try {
                return parent.onNestedFling(this.view, velocityX, velocityY, consumed);
            } catch (AbstractMethodError e) {
                Log.e("ViewParentCompat", "ViewParent " + parent + " does not implement interface method onNestedFling", e);
            }
        }

        return false;
    }

    /**
     * Dispatches a pre-fling to the nested scrolling parent of the touch type.
     *
     * @param velocityX pixels/second in orientation x
     * @param velocityY pixels/second in orientation y
     * @return true if the parent consumed the fling
     */
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (!this.nestedScrollEnabled) {
            return false;
        }
        final ViewParent parent = getNestedScrollParent(0);
        if (parent != null) {
            try {
                return parent.onNestedPreFling(this.view, velocityX, velocityY);
            } catch (AbstractMethodError e) {
                Log.e("ViewParentCompat", "ViewParent " + parent + " does not implement interface method onNestedPreFling", e);
            }
        }

        return false;
    }

    /**
     * Dispatch one step of a nested scroll in progress.
     *
     * @param dx dx Horizontal component of the distance the supplier is trying to scroll.
     * @param dy dy Vertical component of the distance the supplier is trying to scroll.
     * @param consumed Output. If not null, consumed[0] will contain the consumed component of dx
     *                 and consumed[1] the consumed dy.
     * @param offsetInWindow Optional. If not null, on return this will contain the offset in local
     *                       view coordinates of this view from before this operation to after it completes.
     *                       View implementations may use this to adjust expected input coordinate tracking.
     * @param type The nested scroll type of this interaction.
     * @return true if the parent consumed some of the scroll distance.
     */
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        if (!this.nestedScrollEnabled) {
            return false;
        }
        final ViewParent parent = getNestedScrollParent(type);
        if (parent == null) {
            return false;
        }

        // A zero-distance step never calls the parent and reports an offset of 0,0.
        if (dx != 0 || dy != 0) {
            final int startX;
            final int startY;
            if (offsetInWindow != null) {
                // The window position is recorded before the parent can move anything, so the
                // later difference is how far this view shifted. For example, y 300 before and 260
                // after gives offsetInWindow[1] = -40.
                this.view.getLocationInWindow(offsetInWindow);
                startX = offsetInWindow[0];
                startY = offsetInWindow[1];
            } else {
                startX = startY = 0;
            }

            if (consumed == null) {
                if (tempScrollOffset == null)  tempScrollOffset = new int[2];
                consumed = tempScrollOffset;
            }
            // Zeroed even for a caller-supplied array, so the return value reflects only this
            // parent's consumption.
            consumed[0] = 0;
            consumed[1] = 0;
            final View view = this.view;
            if (parent instanceof NestedScrollingParent2) { // NestedScrollingParent2
                ((NestedScrollingParent2 ) parent).onNestedPreScroll(view, dx, dy, consumed, type);
            } else if (type == 0) {
                    try {   // NestedScrollingParent
                        parent.onNestedPreScroll(view, dx, dy, consumed);
                    } catch (AbstractMethodError e) {
                        Log.e("ViewParentCompat", "ViewParent " + parent + " does not implement interface method onNestedPreScroll", e);
                    }
            }

            if (offsetInWindow != null) {
                this.view.getLocationInWindow(offsetInWindow);
                offsetInWindow[0] -= startX;
                offsetInWindow[1] -= startY;
            }

            return consumed[0] != 0 || consumed[1] != 0;
        } else {
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }

            return false;
        }
    }

    /**
     * Dispatches one step of a nested scroll, reporting the parent's consumption in {@code consumed}.
     * The given offset array is not filled in.
     */
    public void dispatchNestedScrollOffset(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {

        dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type, consumed);
    }

    /**
     * Dispatch one step of a nested scroll in progress.
     *
     * @param dxConsumed Horizontal distance in pixels consumed by this view during this
     *                   scroll step.
     * @param dyConsumed Vertical distance in pixels consumed by this view during this scroll
     *                   step.
     * @param dxUnconsumed Horizontal scroll distance in pixels that this view has not consumed.
     * @param dyUnconsumed Vertical scroll distance in pixels that this view has not consumed.
     * @param offsetInWindow Optional. If not null, on return this will contain the offset in view coordinates
     *                       of this view from the time before this scroll step to after it completes.
     *                       View implementations may use this to adjust expected input coordinate tracking.
     * @return true if the event was dispatched, false if it could not be dispatched.
     */
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0, null);
    }

    public final boolean dispatchNestedScrollInternal(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
            int[] offsetInWindow, int type, int[] consumed) {
        if (!this.nestedScrollEnabled) {
            return false;
        }
        final ViewParent parent = getNestedScrollParent(type);
        if (parent == null) {
            return false;
        }
        if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
            final int startX;
            final int startY;
            if (offsetInWindow != null) {
                this.view.getLocationInWindow(offsetInWindow);
                startX = offsetInWindow[0];
                startY = offsetInWindow[1];
            } else {
                startX = startY = 0;
            }
            // A caller-supplied consumed array is not zeroed, so the parent's consumption adds to
            // what it already holds.
            if (consumed == null) {
                if (tempScrollOffset == null) tempScrollOffset = new int[2];
                consumed = tempScrollOffset;
                consumed[0] = 0;
                consumed[1] = 0;
            }
            final View view = this.view;
            if (parent instanceof NestedScrollingParent3) { // NestedScrollingParent3
                ((NestedScrollingParent3) parent).onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
            } else {
                // Parents without the NestedScrollingParent3 callback cannot report consumption,
                // so all unconsumed distance counts as consumed. For example, dyUnconsumed 30 adds
                // 30 to consumed[1].
                consumed[0] += dxUnconsumed;
                consumed[1] += dyUnconsumed;
                if (parent instanceof NestedScrollingParent2) {            // NestedScrollingParent2
                    ((NestedScrollingParent2 ) parent).onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
                } else if (type == 0) {
                    try {   // NestedScrollingParent
                        parent.onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
                    } catch (AbstractMethodError e) {
                        Log.e("ViewParentCompat", "ViewParent " + parent + " does not implement interface method onNestedScroll", e);
                    }
                }
            }
            if (offsetInWindow != null) {
                this.view.getLocationInWindow(offsetInWindow);
                offsetInWindow[0] -= startX;
                offsetInWindow[1] -= startY;
            }
            // True means the step was dispatched, not that anything was consumed.
            return true;
        } else {
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
            return false;
        }
    }

    /**
     * @return the nested scroll parent for this view of the given type, for nested scrolling, or null if there is none.
     */
    public final ViewParent getNestedScrollParent(int type) {
        // Any type other than 0 or 1 has no parent, so every dispatch for it returns false.
        switch (type) {
            case 0: // touch
                return touchParent;
            case 1: // non-touch
                return nonTouchParent;
            default:
                return null;
        }
    }

    /**
     * @return true if this view has a nested scrolling parent for the type.
     */
    public boolean hasNestedScrollingParent(int type) {
        return getNestedScrollParent(type) != null;
    }

    /**
     * @param axes view axes flag
     * @param type nested scroll type
     * @return true if a nested scrolling parent for the type exists or was found.
     */
    public boolean startNestedScroll(int axes, int type) {
        final boolean ret;
        // An already accepted parent is kept as is: no new search and no second
        // onNestedScrollAccepted.
        if (getNestedScrollParent(type) != null) {
            ret = true;
        } else {
            ret = false;
            if (this.nestedScrollEnabled) {
                View child = this.view;
                ViewParent parent = this.view.getParent();
                View target = this.view;
                // The search walks up the hierarchy, and the first ancestor that accepts becomes
                // the parent. child is that ancestor's direct child on the path; target is always
                // this view.
                while (parent != null) {
                    boolean consumed = false;
                    if (parent instanceof NestedScrollingParent2) {
                        consumed = ((NestedScrollingParent2 ) parent).onStartNestedScroll(child, target, axes, type);
                    } else if (type == 0) {
                        try {
                            consumed = parent.onStartNestedScroll(child, target, axes);
                        } catch (AbstractMethodError e) {
                            Log.e("ViewParentCompat", "ViewParent " + parent + " does not implement interface method onStartNestedScroll", e);
                        }
                    }

                    if (consumed) {
                        // Only types 0 and 1 are remembered. For any other type the parent is
                        // still notified, but nothing is stored.
                        if (type == 0) touchParent = parent;
                        else if (type == 1) nonTouchParent = parent;

                        View view = this.view;
                        if (parent instanceof NestedScrollingParent2) {
                            ((NestedScrollingParent2 ) parent).onNestedScrollAccepted(child, view, axes, type);
                        } else if (type == 0) {
                            try {
                                parent.onNestedScrollAccepted(child, view, axes);
                            } catch (AbstractMethodError e) {
                                Log.e("ViewParentCompat", "ViewParent " + parent + " does not implement interface method onNestedScrollAccepted", e);
                            }
                        }
                        return true;
                    }

                    // A non-View ancestor keeps the previous child for the next level up.
                    if (parent instanceof View) {
                        child = (View) parent;
                    }
                    parent = parent.getParent();
                }
            }
        }
        return ret;
    }

    /**
     * Notifies the parent for this type and then forgets it. Does nothing when no parent was
     * accepted.
     */
    public void stopNestedScroll(int type) {
        ViewParent parent = getNestedScrollParent(type);
        if (parent != null) {
            View view = this.view;
            if (parent instanceof NestedScrollingParent2) {
                ((NestedScrollingParent2 ) parent).onStopNestedScroll(view, type);
            } else if (type == 0) {
                try {
                    parent.onStopNestedScroll(view);
                } catch (AbstractMethodError e) {
                    Log.e("ViewParentCompat", "ViewParent " + parent + " does not implement interface method onStopNestedScroll", e);
                }
            }

            // Cleared even when the parent's stop callback failed with a logged error.
            if (type == 0) {
                touchParent = null;
            } else if (type == 1) {
                nonTouchParent = null;
            }
        }
    }
}
