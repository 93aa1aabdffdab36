package unnamed;

import android.view.View;

import de.welnezo.finanzassistent.core.BaseFragment;

/**
 * Closes the fragment's host when the toolbar's navigation icon is tapped.
 */
public class ClickForwarder implements View.OnClickListener {
    public final BaseFragment fragment;

    public ClickForwarder(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishHost();
    }
}
