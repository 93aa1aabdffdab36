package unnamed;


import androidx.core.view.OneShotPreDrawListener;
import androidx.core.view.ViewCompat;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

@SuppressLint({"UnknownNullness"})
public abstract class SharedElementTransition {

    // Appends the named views of a subtree to views, leaving earlier entries as they are.
    public static void addTransitionViews(List<View> views, View view) {
        int count = views.size();
        // If view is already among the entries present on entry, nothing is added.
        if (containsView(views, view, count)) return;
        // A view without a transition name is not added, so the loop below finds nothing new and
        // its named descendants are not collected.
        if (view.getTransitionName() != null) views.add(view);
        // views.size() is re-read on every pass, so views appended during the loop are scanned
        // too. This makes the loop a breadth-first walk. Descent continues only through views that
        // carry a transition name.
        for (int i = count; i < views.size(); i++) {
            View child = views.get(i);
            if (child instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) child;
                int childCount = group.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View grandChild = group.getChildAt(j);
                    // The duplicate check covers only the entries that were present before this
                    // call.
                    if (!containsView(views, grandChild, count) && grandChild.getTransitionName() != null) {
                        views.add(grandChild);
                    }
                }
            }
        }
    }

    // Compares by identity, and only over the first count entries.
    public static boolean containsView(List<View> views, View view, int count) {
        for (int i = 0; i < count; i++) {
            if (views.get(i) == view) return true;
        }
        return false;
    }

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public abstract void addTarget(Object transitionObj, View view);

    public abstract void addTargets(Object transitionObj, ArrayList<View> views);

    // Collects visible views. A transition group is added whole and its children are not visited.
    // A view that is not visible (0 is View.VISIBLE) hides its entire subtree.
    public void addVisibleTargets(ArrayList<View> views, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                if (group.isTransitionGroup()) {
                    views.add(group);
                } else {
                    int childCount = group.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        addVisibleTargets(views, group.getChildAt(i));
                    }
                }
            } else {
                views.add(view);
            }
        }
    }

    public abstract void addTargetsToView(Object transitionObj, View nonExistentView, ArrayList<View> sharedViews);

    public abstract void beginDelayedTransition(ViewGroup sceneRoot, Object transitionObj);

    public abstract boolean canHandle(Object transition);

    public abstract Object cloneTransition(Object transition);

    public abstract Object getEpicenter(Object transitionObj);

    // Computes screen bounds from the view's own matrix and position, then each ancestor's scroll,
    // matrix and position, then the root's screen location. For a detached view, epicenter is left
    // unchanged.
    public void getBoundsOnScreen(View view, Rect epicenter) {
        if (view.isAttachedToWindow()) {
            RectF bounds = new RectF();
            bounds.set(0.0f, 0.0f, (float) view.getWidth(), (float) view.getHeight());
            view.getMatrix().mapRect(bounds);
            bounds.offset((float) view.getLeft(), (float) view.getTop());
            ViewParent parent = view.getParent();
            while (parent instanceof View) {
                View parentView = (View) parent;
                // The order per ancestor is: undo its scroll, apply its matrix, then add its
                // offset. Reordering these steps gives wrong bounds under rotated or scaled
                // parents.
                bounds.offset((float) (-parentView.getScrollX()), (float) (-parentView.getScrollY()));
                parentView.getMatrix().mapRect(bounds);
                bounds.offset((float) parentView.getLeft(), (float) parentView.getTop());
                parent = parentView.getParent();
            }
            int[] location = new int[2];
            view.getRootView().getLocationOnScreen(location);
            bounds.offset((float) location[0], (float) location[1]);
            // Each edge is rounded to the nearest pixel. For example, a left edge of 10.5 becomes
            // 11.
            epicenter.set(Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.right), Math.round(bounds.bottom));
        }
    }

    // Returns the old names, possibly null, in the same order as views, so they can be restored by
    // index. Every name is cleared.
    public ArrayList<String> clearTransitionNames(ArrayList<View> views) {
        ArrayList originalNames = new ArrayList();
        int viewCount = views.size();
        for (int i = 0; i < viewCount; i++) {
            View view = views.get(i);
            originalNames.add(view.getTransitionName());
            view.setTransitionName(null);
        }
        return originalNames;
    }

    public abstract Object mergeTransitions(Object exitTransitionObj, Object enterTransitionObj, Object sharedElementTransitionObj);

    public abstract Object mergeTransitionsTogether(Object transition1, Object transition2, Object transition3);

    public abstract void mergeTransitionsInSequence(Object overallTransitionObj, Object exitingValue, ArrayList<View> exitingViews, Object sharedValue, ArrayList<View> sharedViews, Object enteringValue, ArrayList<View> enteringViews);

    // By default, runnable runs at once, whatever the fragment or signal.
    public void runAfterTransition(Fragment fragment, Object transition, androidx.core.os.CancellationSignal signal, Runnable runnable) {
        runnable.run();
    }

    // Maps the names of visible views only. If a later view has the same name, it replaces the
    // earlier one.
    public void mapTransitionNames(Map<String, View> map, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            String transitionName = view.getTransitionName();
            if (transitionName != null) {
                map.put(transitionName, view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int childCount = group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    mapTransitionNames(map, group.getChildAt(i));
                }
            }
        }
    }

    public abstract void removeTarget(Object transitionObj, View view);

    public abstract void replaceTargets(Object transitionObj, ArrayList<View> oldTargets, ArrayList<View> newTargets);

    // fromNames and names must have at least toNames.size() entries. Each named from-view gives up
    // its name to the to-view whose entry in names equals the mapped target.
    public void swapSharedElementNames(View view, final ArrayList<View> fromNames, final ArrayList<View> toNames, final ArrayList<String> names, Map<String, String> map) {
        final int count = toNames.size();
        final ArrayList originalNames = new ArrayList();
        for (int i = 0; i < count; i++) {
            View fromView = fromNames.get(i);
            String transitionName = fromView.getTransitionName();
            originalNames.add(transitionName);
            if (transitionName != null) {
                fromView.setTransitionName(null);
                // map needs an entry for every non-null name
                // among fromNames, or targetName.equals throws below.
                String targetName = map.getOrDefault(transitionName, null);
                for (int j = 0; j < count; j++) {
                    if (targetName.equals(names.get(j))) {
                        toNames.get(j).setTransitionName(transitionName);
                        break;
                    }
                }
            }
        }
        // The names are restored in the Runnable passed to OneShotPreDrawListener.add, not at once.
        // To-views get names back by index, and from-views get their original names.
        OneShotPreDrawListener.add(view, new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count; i++) {
                    View toView = toNames.get(i);
                    String name = names.get(i);
                    toView.setTransitionName(name);
                    fromNames.get(i).setTransitionName((String) originalNames.get(i));
                }
            }
        });
    }

    public abstract void setEpicenterRect(Object transitionObj, Rect epicenter);

    public abstract void setEpicenterView(Object transitionObj, View view);

    public abstract void setSharedTargets(Object exitTransitionObj, View fragmentView, ArrayList<View> exitingViews);

    public abstract void setTargetsList(Object sharedElementTransitionObj, ArrayList<View> sharedElementsOut, ArrayList<View> sharedElementsIn);
}
