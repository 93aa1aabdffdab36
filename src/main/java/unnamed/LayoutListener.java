package unnamed;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function9;

/**
 * Hands every layout change of a view to a function that takes the same nine arguments.
 */
public final class LayoutListener implements View.OnLayoutChangeListener {
    public final Function9<View, Integer, Integer, Integer, Integer, Integer, Integer, Integer, Integer, Unit> listener;

    public LayoutListener(Function9<View, Integer, Integer, Integer, Integer, Integer, Integer, Integer, Integer, Unit> listener) {
        this.listener = listener;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        listener.invoke(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
