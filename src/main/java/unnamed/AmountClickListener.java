/*
 * Forwards clicks to the keyboard controller, casting the clicked view to AmountEditText, so
 * attaching this listener to any other view type throws ClassCastException.
 */
package unnamed;

import android.view.View;

import de.welnezo.finanzassistent.widgets.AmountEditText;

public class AmountClickListener implements View.OnClickListener {
    public final AmountKeyboardController presenter;

    public AmountClickListener(AmountKeyboardController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.onAmountClick((AmountEditText) v);
    }
}
