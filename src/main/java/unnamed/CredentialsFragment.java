package unnamed;

/**
 * Step of FlowHostFragment after the SyncBox refused the session. It has no view: a dialog asks
 * whether to try again, and a new lock request reports its outcome once to the listener.
 */
public class CredentialsFragment extends LockDialogStep {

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

    public CredentialsFragment() {
        super(R.string.syncbox_credentials_title, R.string.syncbox_credentials_message, R.id.button_negative, R.string.dialog_text_retry, 1845, EXTRA_DATA, dialogTag);
    }

    @Override
    protected void report(int outcome, String repositoryId, String lockToken) {
        if (listener == null) {
            return;
        }
        switch (outcome) {
            case LOCKED:
                listener.onSubmit(repositoryId, lockToken);
                break;
            case CANCELLED:
                listener.onDismiss();
                break;
            case RETRY:
                listener.onRetry();
                break;
            default:
                listener.onClose();
                break;
        }
        listener = null;
    }
}
