package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.welnezo.finanzassistent.core.BaseFragment;

/**
 * Step of FlowHostFragment after the SyncBox refused the session. It has no view: a dialog asks
 * whether to try again, and a new lock request reports its outcome once to the listener.
 */
public class CredentialsFragment extends BaseFragment {

    public static final String TAG = CredentialsFragment.class.getSimpleName();
    public static final String EXTRA_DATA = SqlStatementExecutor.concat(TAG, ".extraData");
    public static final String dialogTag = SqlStatementExecutor.concat(TAG, ".CREDENTIALS_DIALOG_TAG");

    public Listener listener;

    public interface Listener {
        void onDismiss();

        void onRetry();

        void onClose();

        void onSubmit(String userId, String flowTwoToken);
    }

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
            builder.titleRes = R.string.syncbox_credentials_title;
            builder.messageRes = R.string.syncbox_credentials_message;
            builder.defaultButtonId = R.id.button_negative;
            builder.addButtonWithCode(R.id.button_negative, R.string.dialog_text_cancel);
            builder.addButtonWithCode(R.id.button_positive, R.string.dialog_text_retry);
            builder.cancelCodeDefault = R.id.button_negative;
            // Must equal the code handled in onActivityResult.
            builder.requestCode = 1845;
            builder.build().show(getChildFragmentManager(), dialogTag);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1845) {
            return;
        }
        if (resultCode == R.id.button_positive) {
            final SessionData session = getArguments().getParcelable(EXTRA_DATA);
            NetworkRequester.create(session.userId).submit(session.repositoryId, false, new SyncCallback() {
                @Override
                public void onMessage(String lockToken) {
                    if (listener != null) {
                        listener.onSubmit(session.repositoryId, lockToken);
                        listener = null;
                    }
                }

                @Override
                public void onCancel() {
                    if (listener != null) {
                        listener.onDismiss();
                        listener = null;
                    }
                }

                @Override
                public void onRetry() {
                    if (listener != null) {
                        listener.onRetry();
                        listener = null;
                    }
                }

                @Override
                public void onItemSelected(AmountParseException error, Integer code) {
                    if (listener != null) {
                        listener.onClose();
                        listener = null;
                    }
                }
            });
        } else if (listener != null) {
            listener.onClose();
            listener = null;
        }
    }
}
