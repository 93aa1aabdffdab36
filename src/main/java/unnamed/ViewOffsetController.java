/*
 * Moves a view so that its top and left sit at targetTop and targetLeft relative to the recorded
 * layout position.
 */
package unnamed;

import android.view.View;


public class ViewOffsetController {
    public final View view;

    public int layoutTop;
    public int layoutLeft;

    // Offsets
    public int targetTop;
    public int targetLeft;

    public boolean verticalOffsetEnabled = true;
    public boolean horizontalOffsetEnabled = true;

    public ViewOffsetController(View view) {
        this.view = view;
    }

    public void applyOffsets() {
        // Offset the view to match the target
        int topOffset = targetTop -
                (view.getTop() - layoutTop);
        view.offsetTopAndBottom(topOffset);
        view.offsetLeftAndRight(
                targetLeft -
                        (view.getLeft() - layoutLeft));
    }
}
