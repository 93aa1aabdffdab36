package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Passes the fixed state value to the behavior on every tap.
 */
public class BottomSheetStateAction implements TapListener {
    public final BottomSheetBehavior behavior;
    public final int state;

    public BottomSheetStateAction(BottomSheetBehavior behavior, int state) {
        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public boolean onTap(View view, TapEvent tapEvent) {
        this.behavior.A(this.state);
        // The tap is always reported as handled.
        return true;
    }
}
