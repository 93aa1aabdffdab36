package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Hands each layout pass of a screen's root view (e.g. after the soft keyboard opened) to the
 * callback.
 */
public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final Callback callback;

    public GlobalLayoutListener(View view, Callback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout() {
        callback.onLayout(view);
    }

    public interface Callback {
        default void onLayout(View view) {
        }
    }
}
