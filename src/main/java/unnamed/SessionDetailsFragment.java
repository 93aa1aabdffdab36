package unnamed;

/**
 * Child of ChildFragmentHostFragment once the old SyncBox lock is released. It has no view: a dialog
 * asks whether this device takes the repository over, and the lock request's outcome reaches the
 * listener once.
 */
public class SessionDetailsFragment extends LockDialogStep {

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

    public SessionDetailsFragment() {
        super(R.string.syncbox_session_details_title, R.string.syncbox_session_details_message, R.id.button_positive, R.string.dialog_text_continue, 1846, ARG_SESSION_DATA, dialogTag);
    }

    @Override
    protected void report(int outcome, String repositoryId, String lockToken) {
        if (listener == null) {
            return;
        }
        switch (outcome) {
            case LOCKED:
                listener.onDetailsSaved(repositoryId, lockToken);
                break;
            case RETRY:
                listener.onEditRequested();
                break;
            case FAILED:
                listener.onDismissed();
                break;
            default:
                listener.onCancelled();
                break;
        }
        listener = null;
    }
}
