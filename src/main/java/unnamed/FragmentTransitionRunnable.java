/*
 * Re-targets a fragment's enter and exit transitions around a placeholder view. When an enter
 * transition exists, the placeholder is removed as its target and the views returned by z.h are
 * appended to enteringViews. When exitingViews is given, the exit transition is pointed at the
 * placeholder alone and the list is reduced to that single view.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class FragmentTransitionRunnable implements Runnable {
    public final Object enterTransition;
    public final SharedElementTransition transitionImpl;
    public final View placeholderView;
    public final Fragment fragment;
    public final ArrayList sharedElements;
    public final ArrayList enteringViews;
    public final ArrayList exitingViews;
    public final Object exitTransition;

    public FragmentTransitionRunnable(Object enterTransition, SharedElementTransition transitionImpl, View placeholderView,
            Fragment fragment, ArrayList sharedElements, ArrayList enteringViews, ArrayList exitingViews, Object exitTransition) {
        this.enterTransition = enterTransition;
        this.transitionImpl = transitionImpl;
        this.placeholderView = placeholderView;
        this.fragment = fragment;
        this.sharedElements = sharedElements;
        this.enteringViews = enteringViews;
        this.exitingViews = exitingViews;
        this.exitTransition = exitTransition;
    }

    @Override
    public void run() {
        Object transition = this.enterTransition;
        if (transition != null) {
            this.transitionImpl.removeTarget(transition, this.placeholderView);
            ArrayList<View> views = androidx.fragment.app.z.h(this.transitionImpl, this.enterTransition, this.fragment,
                    this.sharedElements, this.placeholderView);
            this.enteringViews.addAll(views);
        }
        if (this.exitingViews != null) {
            if (this.exitTransition != null) {
                ArrayList<View> targets = new ArrayList<>();
                targets.add(this.placeholderView);
                // This must run before the clear below, because replaceTargets takes the current
                // contents of exitingViews as the targets to swap out.
                this.transitionImpl.replaceTargets(this.exitTransition, this.exitingViews, targets);
            }
            // Afterwards exitingViews holds exactly one element, the placeholder, even when there
            // was no exit transition.
            this.exitingViews.clear();
            this.exitingViews.add(this.placeholderView);
        }
    }
}
