package unnamed;

import android.app.Activity;
import android.view.View;

import de.welnezo.finanzassistent.features.login.sca.selection.ScaTourActivity;

/**
 * Click on the continue button of a tour screen: the tour finishes with selection 1000 (go on)
 * for the mode it was started with.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ActivityClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ScaTourActivity.finishWithResult((ScaTourActivity) activity, 1000, null, 2);
    }
}
