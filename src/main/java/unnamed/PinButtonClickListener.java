package unnamed;

import android.view.View;

/** The retry button of the PIN screen's error overlay: hides the overlay and confirms the PIN again. */
public class PinButtonClickListener implements View.OnClickListener {
    public final ThirdPartyPinFragment fragment;

    public PinButtonClickListener(ThirdPartyPinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.viewModel.clearError();
        fragment.viewModel.confirmRequested.setValue2(Boolean.TRUE);
    }
}
