/*
 * Runs an action once, just before the view's next draw. attach registers one listener both as a
 * pre-draw listener and as an attach-state listener. The first pre-draw unregisters both and then
 * runs the action. If the view is detached first, both are removed and the action never runs.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Objects;

/**
 * Executes runnable on the next draw pass, then removes its listeners.
 */
public final class PreDrawAction implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    public static PreDrawAction attach(View view, Runnable action) {
        Objects.requireNonNull(view, "view == null");
        PreDrawAction listener = new PreDrawAction(view, action);
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnPreDrawListener(listener);
        view.addOnAttachStateChangeListener(listener);
        return listener;
    }

    /**
     * Cached at construction and replaced on each attach, because the view's observer can change
     * when it is attached to a window.
     */
    public ViewTreeObserver observer;
    public final Runnable action;
    public final View view;

    public PreDrawAction(View view, Runnable action) {
        this.view = view;
        observer = view.getViewTreeObserver();
        this.action = action;
    }

    public void removeListeners() {
        ViewTreeObserver observer = this.observer;
        // A ViewTreeObserver that is no longer alive throws when it is used, so the view's current
        // observer is used in that case.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        } else {
            ViewTreeObserver vto = this.view.getViewTreeObserver();
            vto.removeOnPreDrawListener(this);
        }
        this.view.removeOnAttachStateChangeListener(this);
    }

    @Override
    public boolean onPreDraw() {
        // Listeners are removed before the action runs, so the action runs at most once even if it
        // causes another draw.
        removeListeners();
        action.run();
        // Returning true lets the current draw go ahead.
        return true;
    }


    @Override
    public void onViewAttachedToWindow(View v) {
        observer = v.getViewTreeObserver();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        removeListeners();
    }
}
