package unnamed;

import android.view.View;

/**
 * The close button of StateHandlerFragment's toolbar: asks to cancel, as the back key does.
 */
public class CancelClickListener implements View.OnClickListener {
    public final StateHandlerFragment fragment;

    public CancelClickListener(StateHandlerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBackPressed();
    }
}
