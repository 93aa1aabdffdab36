/*
 * Runs once before the next draw of a dialog's button row. If any Button child wraps onto more
 * than one line, it switches the row to vertical orientation, sets the owner's layoutPass to 1 and
 * requests a new layout.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

public class MultilineButtonListener implements ViewTreeObserver.OnPreDrawListener {
    public final GeneralPurposeDialog owner;

    public MultilineButtonListener(GeneralPurposeDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself before inspecting, so the layout pass requested below does
        // not run this check again.
        owner.buttonContainer.getViewTreeObserver().removeOnPreDrawListener(this);

        for (int i = 0; i < owner.buttonContainer.getChildCount(); i++) {
            View childView = owner.buttonContainer.getChildAt(i);
            if (childView instanceof Button && ((Button) childView).getLineCount() > 1) {
                // A button needs two lines, switch to vertical layout
                GeneralPurposeDialog dialog = owner;
                dialog.layoutPass = 1;
                LinearLayout container = dialog.buttonContainer;
                if (container != null) {
                    container.setOrientation(LinearLayout.VERTICAL);
                    dialog.buttonContainer.requestLayout();
                }
                // Returning false skips this frame, so the horizontal row with wrapped text is not
                // drawn.
                return false;
            }
        }

        // Nothing wraps, so the first frame is drawn as laid out.
        return true;
    }

}
