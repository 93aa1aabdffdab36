package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.welnezo.finanzassistent.core.BaseFragment;

/**
 * First step of the SyncBox set-up in FlowHostFragment. It has no view: it asks the SyncBox for the
 * repository lock of the session under EXTRA_DATA and hands the answer to the host's model.
 */
public class StartFragment extends BaseFragment {

    public static final String TAG = StartFragment.class.getSimpleName();
    public static final String EXTRA_DATA = SqlStatementExecutor.concat(TAG, ".extraData");
    public static final String LOCK_REQUESTED_KEY = SqlStatementExecutor.concat(TAG, ".lockRequested");

    /**
     * Set by the host. It must be a FlowHostFragment.StartListener, whose model takes the answer.
     */
    public Listener listener;
    public boolean lockRequested;

    public interface Listener {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            lockRequested = savedInstanceState.getBoolean(LOCK_REQUESTED_KEY);
        }
    }

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lock is asked for once per step.
        if (!lockRequested) {
            lockRequested = true;
            final SessionData session = getArguments().getParcelable(EXTRA_DATA);
            NetworkRequester.create(session.userId).submit(session.repositoryId, false, new SyncCallback() {
                @Override
                public void onMessage(String lockToken) {
                    ScreenModel model = finishStep();
                    if (model == null) {
                        return;
                    }
                    SessionData locked = new SessionData(session.userId, session.repositoryId, lockToken, session.flowMode);
                    model.sessionData.setValue2(locked);
                    if (!locked.isFlowTwo()) {
                        model.showReadOnlyBinding.setValue2(true);
                    } else {
                        model.syncSetup.setRepositoryId(locked.repositoryId);
                        model.syncSetup.acquireLock(locked.userId, lockToken);
                        model.flowTwoResult.setValue2(locked);
                    }
                }

                @Override
                public void onCancel() {
                    // The lock is held elsewhere: the host asks whether to take it over.
                    ScreenModel model = finishStep();
                    if (model != null) {
                        model.showSyncBoxConflict.setValue2(true);
                    }
                }

                @Override
                public void onRetry() {
                    ScreenModel model = finishStep();
                    if (model != null) {
                        model.showCredentials.setValue2(true);
                    }
                }

                @Override
                public void onItemSelected(AmountParseException error, Integer code) {
                    ScreenModel model = finishStep();
                    if (model != null) {
                        model.cancel();
                    }
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(LOCK_REQUESTED_KEY, lockRequested);
    }

    /**
     * Removes this step from the host and returns the host's model; null once the listener is gone.
     */
    public ScreenModel finishStep() {
        FlowHostFragment.StartListener host = (FlowHostFragment.StartListener) listener;
        listener = null;
        if (host == null) {
            return null;
        }
        host.flowHostFragment.removeFragment(FlowHostFragment.startFragmentTag);
        return host.viewModel;
    }
}
