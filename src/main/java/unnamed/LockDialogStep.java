package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.welnezo.finanzassistent.core.BaseFragment;

/**
 * A SyncBox set-up step without a view: a dialog asks the user, and on the positive button a new
 * lock request for the session's repository reports its outcome once through report(). The steps
 * differ in the dialog's texts, the request code, the argument key and their listener
 * (SessionDetailsFragment's positive button creates a new repository instead).
 */
public abstract class LockDialogStep extends BaseFragment {

    public static final int LOCKED = 0;
    public static final int CANCELLED = 1;
    public static final int RETRY = 2;
    public static final int FAILED = 3;
    public static final int DECLINED = 4;

    public final int dialogTitleRes;
    public final int dialogMessageRes;
    public final int defaultButtonId;
    public final int positiveTextRes;
    public final int requestCode;
    public final String dataKey;
    public final String stepDialogTag;

    protected LockDialogStep(int dialogTitleRes, int dialogMessageRes, int defaultButtonId, int positiveTextRes, int requestCode,
                             String dataKey, String stepDialogTag) {
        this.dialogTitleRes = dialogTitleRes;
        this.dialogMessageRes = dialogMessageRes;
        this.defaultButtonId = defaultButtonId;
        this.positiveTextRes = positiveTextRes;
        this.requestCode = requestCode;
        this.dataKey = dataKey;
        this.stepDialogTag = stepDialogTag;
    }

    /**
     * Hands one outcome (LOCKED with the repository id and the new lock token, or CANCELLED, RETRY,
     * FAILED, DECLINED) to the step's listener, if it still has one, and drops the listener.
     */
    protected abstract void report(int outcome, String repositoryId, String lockToken);

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is a child of this step, so it is restored with it and shown only once.
        if (savedInstanceState == null) {
            GeneralPurposeDialog2.Builder builder = new GeneralPurposeDialog2.Builder();
            builder.titleRes = dialogTitleRes;
            builder.messageRes = dialogMessageRes;
            builder.defaultButtonId = defaultButtonId;
            builder.addButtonWithCode(R.id.button_negative, R.string.dialog_text_cancel);
            builder.addButtonWithCode(R.id.button_positive, positiveTextRes);
            builder.cancelCodeDefault = R.id.button_negative;
            // Must equal the code handled in onActivityResult.
            builder.requestCode = requestCode;
            builder.build().show(getChildFragmentManager(), stepDialogTag);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return;
        }
        if (resultCode == R.id.button_positive) {
            final SessionData session = getArguments().getParcelable(dataKey);
            NetworkRequester.create(session.userId).submit(session.repositoryId, false, new SyncCallback() {
                @Override
                public void onMessage(String lockToken) {
                    report(LOCKED, session.repositoryId, lockToken);
                }

                @Override
                public void onCancel() {
                    report(CANCELLED, null, null);
                }

                @Override
                public void onRetry() {
                    report(RETRY, null, null);
                }

                @Override
                public void onItemSelected(AmountParseException error, Integer code) {
                    report(FAILED, null, null);
                }
            });
        } else {
            report(DECLINED, null, null);
        }
    }
}
