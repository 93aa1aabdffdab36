/*
 * On every click, whatever view was clicked, calls finishHost on the fragment it was constructed
 * with.
 */
package unnamed;

import android.view.View;

import de.welnezo.finanzassistent.core.BaseFragment;

/** Forwards clicks to the presenter. */
public class ActionClickListener implements View.OnClickListener {

    public final BaseFragment presenter;

    public ActionClickListener (BaseFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick (View v) {
        presenter.finishHost ();
    }
}
