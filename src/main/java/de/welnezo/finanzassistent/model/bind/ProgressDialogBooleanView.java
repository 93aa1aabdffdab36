/*
 * Shows an indeterminate, non-cancelable progress dialog on a fragment while a bound Boolean model
 * value is true. A change to true posts a runnable on the main looper after a delay. A change away
 * from true removes that pending runnable and dismisses any dialog, so work that finishes within
 * the delay shows no dialog. When the field no longer holds the dialog, it is found again by tag
 * through the fragment manager.
 */
package de.welnezo.finanzassistent.model.bind;

import android.os.Handler;
import android.os.Looper;

import de.welnezo.finanzassistent.core.BaseFragment;

import unnamed.GeneralPurposeDialog2;
import unnamed.ObjectUtils2;

public class ProgressDialogBooleanView extends BindableView<Boolean, BaseFragment> {
    private static final String TAG = "ProgressDialogBooleanView";
    public final ShowProgressRunnable mShowProgressRunnable = new ShowProgressRunnable();
    public GeneralPurposeDialog2 mProgress;
    /**
     * Milliseconds to wait after the value turns true before the dialog appears.
     */
    public long delay;
    public Handler mUiThread;
    /**
     * Last value received from the model; it is also returned as this view's value, so a commit
     * writes back what the model sent.
     */
    public Boolean lastValue;

    public ProgressDialogBooleanView(BaseFragment fragment, long delay) {
        super(fragment);
        this.delay = delay;
    }

    public void hideProgress() {
        if (mUiThread != null) {
            mUiThread.removeCallbacks(mShowProgressRunnable);
        }
        // With no dialog in the field, the dialog is looked up by tag, which covers one that is
        // still shown but no longer referenced here.
        if (mProgress == null) {
            mProgress = GeneralPurposeDialog2.findDialog(mView.getFragmentManager(), TAG);
        }
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    public void showProgress() {
        if (mView.isAdded()) {
            if (mUiThread == null) {
                mUiThread = new Handler(Looper.getMainLooper());
            }
            // The dialog appears only after the delay, and hideProgress cancels it if the value
            // drops before then.
            mUiThread.postDelayed(mShowProgressRunnable, delay);
        }
    }

    @Override
    public Boolean getValueForModel() {
        return lastValue;
    }

    @Override
    public void onValueInModelChanged(Boolean newValue) {
        // Locking on the runnable makes this block and the runnable's run method exclusive, so a
        // hide and a pending show cannot interleave.
        synchronized (mShowProgressRunnable) {
            // The decision rests on the previous value: if it was true, any new value hides the
            // dialog; otherwise a new true schedules it. Example: null to true shows, true to
            // false hides, and true to true also hides.
            if (ObjectUtils2.isTrue(lastValue, false)) {
                hideProgress();
            } else if (ObjectUtils2.isTrue(newValue, false)) {
                showProgress();
            }
            lastValue = newValue;
        }
    }

    public class ShowProgressRunnable implements Runnable {
        @Override
        public void run() {
            synchronized (mShowProgressRunnable) {
                // Skips showing the dialog once the fragment is no longer added to its activity.
                if (!mView.isAdded()) {
                    return;
                }
                // Dismisses any earlier dialog under the same tag before a new one is built and
                // shown.
                hideProgress();
                GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                builder.indeterminate = true;
                builder.semiTransparent = true;
                builder.noCancel = true;
                mProgress = builder.build();
                mProgress.show(mView.getFragmentManager(), TAG);
            }
        }
    }
}
