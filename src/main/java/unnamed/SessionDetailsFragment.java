package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.welnezo.finanzassistent.core.BaseFragment;

/**
 * Child of ChildFragmentHostFragment once the old SyncBox lock is released. It has no view: a dialog
 * asks whether this device takes the repository over, and the lock request's outcome reaches the
 * listener once.
 */
public class SessionDetailsFragment extends BaseFragment {

    public static final String TAG = SessionDetailsFragment.class.getSimpleName();
    public static final String ARG_SESSION_DATA = SqlStatementExecutor.concat(TAG, ".extraData");
    public static final String dialogTag = SqlStatementExecutor.concat(TAG, ".SESSION_DETAILS_DIALOG_TAG");

    public Listener listener;

    public interface Listener {
        void onEditRequested();

        void onDetailsSaved(String userId, String lockToken);

        void onCancelled();

        void onDismissed();
    }

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            GeneralPurposeDialog2.Builder builder = new GeneralPurposeDialog2.Builder();
            builder.titleRes = R.string.syncbox_session_details_title;
            builder.messageRes = R.string.syncbox_session_details_message;
            builder.defaultButtonId = R.id.button_positive;
            builder.addButtonWithCode(R.id.button_negative, R.string.dialog_text_cancel);
            builder.addButtonWithCode(R.id.button_positive, R.string.dialog_text_continue);
            builder.cancelCodeDefault = R.id.button_negative;
            // Must equal the code handled in onActivityResult.
            builder.requestCode = 1846;
            builder.build().show(getChildFragmentManager(), dialogTag);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1846) {
            return;
        }
        if (resultCode == R.id.button_positive) {
            final SessionData session = getArguments().getParcelable(ARG_SESSION_DATA);
            NetworkRequester.create(session.userId).submit(session.repositoryId, false, new SyncCallback() {
                @Override
                public void onMessage(String lockToken) {
                    if (listener != null) {
                        listener.onDetailsSaved(session.repositoryId, lockToken);
                        listener = null;
                    }
                }

                @Override
                public void onCancel() {
                    if (listener != null) {
                        listener.onCancelled();
                        listener = null;
                    }
                }

                @Override
                public void onRetry() {
                    if (listener != null) {
                        listener.onEditRequested();
                        listener = null;
                    }
                }

                @Override
                public void onItemSelected(AmountParseException error, Integer code) {
                    if (listener != null) {
                        listener.onDismissed();
                        listener = null;
                    }
                }
            });
        } else if (listener != null) {
            listener.onCancelled();
            listener = null;
        }
    }
}
