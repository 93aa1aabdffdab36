/*
 * Drives a multi-step sync screen. Callbacks from the sync steps record each step's (current, max)
 * progress in stepStates, and updateView combines them into one value for the view. Finished steps
 * call the navigator to continue. start either resumes from stored sync events or publishes a new
 * download request built from the local revision. Error and finish callbacks go to message, retry,
 * reset or navigation hosts. Those hosts are cast to concrete adapter classes when used, so each
 * argument must be of that class.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import android.util.Pair;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.SyncEventDao;
import de.welnezo.finanzassistent.model.bind.ParcelableValue;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SyncPresenter implements SyncStep, SyncEventSender.SyncListener, PlaybackListener, CompletionListener, PlayerControls {
    // necessary dependencies
    public final SyncPreferences syncRepository;
    // UI delegates
    public final ProgressListener view;
    /**
     * Receives continueSync once a step is complete, so the next step can begin.
     */
    public final SyncObserver navigator;
    public final WeightedSumCalculator calculator = new WeightedSumCalculator();
    // progress per step: step index -> (current, max)
    public final Map<Integer, Pair<Integer, Integer>> stepStates = new HashMap<>();
    /**
     * Holds the session data from the constructor; start reads the user id and lock token from it.
     */
    public final ParcelableValue<SessionData> stateValue = new ParcelableValue<>();
    /**
     * Each host is cast to a concrete class at use, for example resultStore to ProviderBinding2
     * and messageHost to MessageHostAdapter; any other implementation fails with
     * ClassCastException.
     */
    public final StoreHost resultStore;
    public final DialogHost dialogHost;
    public final SyncHost syncHost;
    public final OverlayHost detailsHost;
    public final NavigationHost commandHost;
    public final ResetHost resetHost;
    public final MessageHost messageHost;

    public SyncPresenter(SyncPreferences syncRepository, SessionData state, ProgressListener view, SyncObserver navigator, StoreHost resultStore, DialogHost dialogHost, SyncHost syncHost, OverlayHost detailsHost, NavigationHost commandHost, ResetHost resetHost, MessageHost messageHost) {
        // reference to the data access layer
        this.syncRepository = syncRepository;
        stateValue.setValue2(state);
        this.view = view;
        this.navigator = navigator;
        this.resultStore = resultStore;
        this.dialogHost = dialogHost;
        this.syncHost = syncHost;
        this.detailsHost = detailsHost;
        this.commandHost = commandHost;
        this.resetHost = resetHost;
        this.messageHost = messageHost;
    }

    /**
     * Combines the (current, max) pairs of all recorded steps through the calculator; steps not
     * yet put into the map are not part of the input.
     */
    public final void updateView() {
        // calculate progress
        Pair<Integer, Integer> stepProgress = calculator.calculateWeightedSum(stepStates.values());
        // update UI
        view.onProgress(stepProgress.first, stepProgress.second);
    }

    @Override
    public void onReady() {
        int ignored = Constants2.DEFAULT;
        // Marks step 2 complete as (1, 1) before continuing; onReady, reset, onSeek and seekTo all
        // do the same.
        stepStates.put(2, new Pair<>(1, 1));
        // update UI
        updateView();
        navigator.continueSync();
    }

    @Override
    public void reset() {
        int ignored = Constants2.DEFAULT;
        stepStates.put(2, new Pair<>(1, 1));
        // update UI
        updateView();
        navigator.continueSync();
    }

    @Override
    public void onSynced(long opId) {
        int ignored = Constants2.DEFAULT;
        // mark the first step as complete
        Pair<Integer, Integer> pw = stepStates.get(0);
        int progressMax;
        // Completing step 0 sets current to its recorded max, or stores (1, 1) if none was
        // recorded. For example, after onProgress(4, 7) this stores (7, 7).
        if (pw != null && pw.second != null) {
            progressMax = pw.second;
        } else {
            progressMax = 1;
        }
        int progressCurrent = progressMax;
        stepStates.put(0, new Pair<>(progressCurrent, progressMax));
        // update UI
        updateView();
        Objects.requireNonNull(syncRepository);
        // An operation id of 0 resets step 2 to (0, 1) and sets the dialog host's provider offline
        // flag instead of continuing; any other id continues the sync.
        if (opId == 0L) {
            // change progress steps states
            stepStates.put(2, new Pair<>(0, 1));
            // update UI now
            updateView();
            ((ProviderHolder2) dialogHost).provider.offline.setValue2(Boolean.TRUE);
        } else {
            navigator.continueSync();
        }
    }

    @Override
    public void onSeek(long position) {
        int ignored = Constants2.DEFAULT;
        stepStates.put(2, new Pair<>(1, 1));
        // update UI
        updateView();
        navigator.continueSync();
    }

    @Override
    public void onProgress(int current, int max) {
        int ignored = Constants2.DEFAULT;
        // Intermediate progress is recorded for step 0 only, stored exactly as given.
        stepStates.put(0, new Pair<>(current, max));
        // update UI
        updateView();
    }

    @Override
    public void onStateChanged(SyncEventSender.UnrecoverableError state) {
        // Sets the view to 0 of 1 directly without changing stepStates, so a later updateView
        // shows the recorded totals again.
        int ignored = Constants2.DEFAULT;
        // switching progress level to 0
        view.onProgress(0, 1);
        ((MessageHostAdapter) messageHost).owner.showStep3();
    }

    @Override
    public void onComplete() {
        int ignored = Constants2.DEFAULT;
        // Sends an overwrite-with-local-data event, with the grey indicator, to the reset host's
        // owner.
        SyncViewModel.onSyncEvent(((ResetHostAdapter) resetHost).owner, new SyncEvent(SyncTaskType.OVERWRITE_WITH_LOCAL_DATA, SyncProgressFragment.ProgressIndicatorType.GREY));
    }

    @Override
    public void onFailed(SyncEventSender.UnrecoverableError state) {
        int ignored = Constants2.DEFAULT;
        // An AppException cause opens the retry dialog; any other cause, including null, shows the
        // step-3 message.
        if (!(state.cause instanceof AppException)) {
            ((MessageHostAdapter) messageHost).owner.showStep3();
        } else {
            ((ViewModelHolder) detailsHost).presenter.showRetryDialog();
        }
    }

    /**
     * Starts the sync: with stored sync events it switches the sync host on,
     * otherwise it prepares and initiates a new download request.
     */
    @Override
    public void start() {
        int ignored = Constants2.DEFAULT;
        // Read before the branch, but only the download path uses it, and there it must not be
        // null because its fields are read.
        final SessionData sessionData = stateValue.getValue2();
        // If any sync events are stored, only step 2 is registered at (0, 1) and the sync host's
        // login flag is raised. Otherwise steps 0 and 1 start at (0, 1) and a download request is
        // published to the result store.
        Objects.requireNonNull(syncRepository);
        // sync events left over from an earlier run
        if (App.getDao(SyncEventDao.class).count() > 0L) {
            // set progress
            stepStates.put(2, new Pair<>(0, 1));
            ((PsHolder) syncHost).source.loginRequired.setValue2(Boolean.TRUE);
        } else {
            // set progress
            stepStates.put(0, new Pair<>(0, 1));
            stepStates.put(1, new Pair<>(0, 1));
            Objects.requireNonNull(syncRepository);
            // The revision comes from the preferences, with 0 as the default.
            final long revision = ObjectUtils2.orDefault(syncRepository.getCurrentRevision(), 0L);
            // initiate the download request
            final DownloadRequest sync = new DownloadRequest(sessionData.userId, sessionData.lockToken, revision, false);
            ((ProviderBinding2) resultStore).source.errorInfo.setValue2(sync);
        }
    }

    @Override
    public void setSource(SyncEventSender.UnrecoverableError state) {
        // The error state is ignored; only the step-3 message is shown, as in pause.
        int ignored = Constants2.DEFAULT;
        ((MessageHostAdapter) messageHost).owner.showStep3();
    }

    @Override
    public void onFinish() {
        int ignored = Constants2.DEFAULT;
        // Sends a reinitialize-from-remote event, with the grey indicator, to the navigation
        // host's owner.
        SyncViewModel.onSyncEvent(((NavigationHostAdapter) commandHost).owner, new SyncEvent(SyncTaskType.REINITIALIZE_FROM_REMOTE_AFTER_FURTHER_SYNC, SyncProgressFragment.ProgressIndicatorType.GREY));
    }

    @Override
    public void pause() {
        int ignored = Constants2.DEFAULT;
        ((MessageHostAdapter) messageHost).owner.showStep3();
    }

    @Override
    public void seekTo(long position) {
        int ignored = Constants2.DEFAULT;
        // Same effect as onSeek; the position is ignored.
        stepStates.put(2, new Pair<>(1, 1));
        // update UI
        updateView();
        navigator.continueSync();
    }

    /**
     * The host interfaces declare no methods; all of their behavior comes from the casts to
     * concrete classes in the callbacks.
     */
    public interface OverlayHost {
    }

    public interface NavigationHost {
    }

    public interface StoreHost {
    }

    public interface ResetHost {
    }

    public interface SyncHost {
    }

    public interface DialogHost {
    }

    public interface MessageHost {
    }
}
