package unnamed;

import android.content.Intent;

import de.welnezo.finanzassistent.core.BaseFragment;

/**
 * Hands a result code and its data to the opener of a screen and finishes the screen's host.
 */
public class ResultAction implements Runnable {
    public final BaseFragment fragment;
    public final int resultCode;
    public final Intent data;

    public ResultAction(BaseFragment fragment, int resultCode, Intent data) {
        this.fragment = fragment;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void run() {
        fragment.finishWithResult(resultCode, data);
        fragment.finishHost();
    }
}
