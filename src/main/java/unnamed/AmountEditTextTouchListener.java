/*
 * Hides the keyboard for the touched amount field by posting a task to the owner's root view that
 * runs 20 ms later. It returns false, so the touch still reaches the view's normal handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.widgets.AmountEditText;

public class AmountEditTextTouchListener implements View.OnTouchListener {
    public final AmountKeyboardController owner;

    public AmountEditTextTouchListener(AmountKeyboardController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        owner.rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cast throws ClassCastException inside the posted task if the touched view is
                // not an AmountEditText.
                App.get(ViewUtils.class).hideKeyboardForField((AmountEditText)view);
            }
        }, 20L);
        return false;
    }
}
