package unnamed;

import android.view.View;

public class FocusChangeForwarder implements View.OnFocusChangeListener {
    /**
     * A reference to the presenter.
     */
    public final AmountKeyboardController presenter;

    public FocusChangeForwarder(AmountKeyboardController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Passes every focus change, gained or lost, to the presenter unchanged.
        presenter.onFocusChange(view, hasFocus);
    }
}
