package unnamed;

import android.content.Intent;
import android.os.Parcelable;

import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.UiBinder;

/**
 * Child of ChildFragmentHostFragment once the old SyncBox lock is released. It has no view: a dialog
 * asks whether to set the SyncBox up anew, ScaStepState's request creates a new, empty repository, and
 * its outcome reaches the listener once.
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
    public Parcelable createViewModel() {
        ScaStepState state = new ScaStepState();
        state.accountValue.setValue2(getArguments().getParcelable(ARG_SESSION_DATA));
        return state;
    }

    @Override
    public void onBindViewModel(UiBinder binder) {
        ScaStepState state = (ScaStepState) viewModel;
        bindOutcome(binder, state.secondaryValue, LOCKED);
        bindOutcome(binder, state.flagD, FAILED);
        bindOutcome(binder, state.visible, FAILED);
        bindOutcome(binder, state.confirmed, RETRY);
    }

    /** Reports the outcome once the request sets the value: the new repository's session, or true. */
    private void bindOutcome(UiBinder binder, BindableValue value, final int outcome) {
        binder.builder(value, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object value) {
                if (value instanceof SessionData) {
                    report(outcome, ((SessionData) value).repositoryId, ((SessionData) value).lockToken);
                } else if (Boolean.TRUE.equals(value)) {
                    report(outcome, null, null);
                }
            }
        }).readOnly().build();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // "Weiter" creates the repository: started once, while the session has a token
        if (requestCode == this.requestCode && resultCode == R.id.button_positive) {
            ((ScaStepState) viewModel).request.dispatchState();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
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
