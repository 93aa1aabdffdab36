package unnamed;

import android.view.View;

/** Forwards clicks to the presenter. */
public class ActionClickListener implements View.OnClickListener {

    public final PresenterContract presenter;

    public ActionClickListener (PresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick (View v) {
        // Any click on the view ends the host, whatever was clicked.
        presenter.finishHost ();
    }
}
