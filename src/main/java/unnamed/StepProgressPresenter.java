/*
 * Tracks a sync made of several steps as six progress slots, keyed 0 to 5, each a (done, total)
 * pair. After most changes it sends the WeightedSumCalculator's combined pair to the
 * ProgressListener. start resets every slot to (0, 1) and passes a DownloadRequest for the
 * session's user to the action provider's owner. Later callbacks fill their own slots and then
 * move on through navigator.continueSync, the Callback or the StatusProvider. Failures lead to a
 * retry dialog, the ErrorHandler or showStep3. The provider arguments are cast to concrete holder
 * types, so passing any other implementation throws ClassCastException.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.ValidationException2;

import com.fenbevex.bestsignswtoken.Constants2;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class StepProgressPresenter implements SyncStep, SyncEventSender.SyncListener, PageProgressCallback, PlaybackListener, CompletionListener, KeyValueCallback, KeySyncTask {

    /**
     * This class only ever sets key 1 to (0, 1), in start.
     */
    public final Map<Integer, Pair<Integer, Integer>> pairs = new HashMap<>();
    public final WeightedSumCalculator calculator = new WeightedSumCalculator();

    public final ActionProvider actionProvider;
    public final Callback callback;
    public final DetailProvider detailProvider;
    public final ErrorHandler errorHandler;
    public final SyncObserver navigator;
    public final ProgressProvider progressProvider;
    public final ProgressListener view;
    public final ScopeProvider scopeProvider;
    public final ServiceProvider serviceProvider;
    public final SessionData args;
    public final ViewProvider viewProvider;
    public final StatusProvider statusProvider;
    public final SyncPreferences preferences;

    public StepProgressPresenter(SyncPreferences syncPreferences, SessionData sessionData,
                                 ProgressListener view, Callback viewProvider1, ProgressProvider progressProvider,
                                 SyncObserver navigatorProvider, ActionProvider actionProvider,
                                 StatusProvider statusProvider, ScopeProvider scopeProvider,
                                 ServiceProvider serviceProvider, ErrorHandler errorHandler,
                                 DetailProvider detailProvider, ViewProvider viewProvider) {
        this.preferences = syncPreferences;
        this.args = sessionData;
        this.view = view;
        this.callback = viewProvider1;
        this.progressProvider = progressProvider;
        this.navigator = navigatorProvider;
        this.actionProvider = actionProvider;
        this.statusProvider = statusProvider;
        this.scopeProvider = scopeProvider;
        this.serviceProvider = serviceProvider;
        this.errorHandler = errorHandler;
        this.detailProvider = detailProvider;
        this.viewProvider = viewProvider;
    }

    @Override
    public void onProgress(int current, int total) {
        int level = Constants2.logLevel;
        // Slot 0 follows the reported count directly; for example, onProgress(3, 10) stores (3,
        // 10) before the combined total is recomputed.
        this.pairs.put(0, new Pair<>(current, total));
        updateProgress();
    }

    @Override
    public void onSeek(long position) {
        int level = Constants2.logLevel;
        // Slot 3 is all-or-nothing: it jumps straight to (1, 1), the view is updated, and then the
        // sync is told to continue.
        this.pairs.put(3, new Pair<>(1, 1));
        updateProgress();
        navigator.continueSync();
    }

    @Override
    public void onSynced(long sinceRevision) {
        int level = Constants2.logLevel;
        // Slot 0 is closed at its own recorded total, so (3, 10) becomes (10, 10). With no pair or
        // no total, it becomes (1, 1).
        Pair<Integer, Integer> pair = this.pairs.get(0);
        int i = pair != null && pair.second != null ? pair.second : 1;
        this.pairs.put(0, new Pair<>(i, i));
        updateProgress();
        // The Callback runs only after the final progress has reached the view.
        callback.onComplete();
    }

    @Override
    public void updatePageRange(int start, int limit) {
        int level = Constants2.logLevel;
        this.pairs.put(2, new Pair<>(start, limit));
        updateProgress();
    }

    @Override
    public void onComplete() {
        // Only sets syncDone on the service provider's owner; no progress slot changes.
        int level = Constants2.logLevel;
        ((RemoteInitHolder) serviceProvider).owner.syncDone.setValue2(Boolean.TRUE);
    }

    public void onFinishLoading() {
        // Shows step 3 without touching any progress slot.
        int level = Constants2.logLevel;
        ((RemoteProgressHolder) viewProvider).owner.showStep3();
    }

    @Override
    public void onFailed(SyncEventSender.UnrecoverableError error) {
        int level = Constants2.logLevel;
        // The two checks are independent: a cause can open the retry dialog and then also reach
        // the ErrorHandler or showStep3 below.
        if (error.cause instanceof AppException) {
            ((ScopeHolder) scopeProvider).scope.showRetryDialog();
        }
        // A ValidationException2 goes to the ErrorHandler. Every other cause, including null,
        // shows step 3.
        if (error.cause instanceof ValidationException2) {
            errorHandler.handle();
        } else {
            ((RemoteProgressHolder) viewProvider).owner.showStep3();
        }
    }

    @Override
    public void start() {
        int level = Constants2.logLevel;
        // Every slot restarts at (0, 1) so that no value carries over from an earlier run; start
        // itself sends no progress to the view.
        this.pairs.put(0, new Pair<>(0, 1));
        this.pairs.put(1, new Pair<>(0, 1));
        this.pairs.put(2, new Pair<>(0, 1));
        this.pairs.put(3, new Pair<>(0, 1));
        this.pairs.put(4, new Pair<>(0, 1));
        this.pairs.put(5, new Pair<>(0, 1));
        // start throws NullPointerException if no SyncPreferences were given.
        Objects.requireNonNull(preferences);
        DownloadRequest request = new DownloadRequest(args.userId, args.lockToken, 0L, true);
        RemoteHolder actionHandler = (RemoteHolder) actionProvider;
        actionHandler.owner.errorInfo.setValue2(request);
    }

    @Override
    public void onReady() {
        int level = Constants2.logLevel;
        // Has the same effect as onSeek: slot 3 is marked done, the view is updated, and the sync
        // continues.
        this.pairs.put(3, new Pair<>(1, 1));
        updateProgress();
        navigator.continueSync();
    }

    @Override
    public void loadFirstPage() {
        int level = Constants2.logLevel;
        // Marks slot 2 complete at its recorded total, or (1, 1) if none was recorded, the same
        // way onSynced does for slot 0.
        Pair<Integer, Integer> pair = this.pairs.get(2);
        int i = pair != null && pair.second != null ? pair.second : 1;
        this.pairs.put(2, new Pair<>(i, i));
        updateProgress();
        statusProvider.onStepCompleted();
    }

    @Override
    public void onKeysLoaded() {
        int level = Constants2.logLevel;
        // The keys are checked once more after the end was confirmed (onComplete): the last slot,
        // so the step is done.
        this.pairs.put(5, new Pair<>(1, 1));
        updateProgress();
        navigator.continueSync();
    }

    @Override
    public void onKeyValue(String key, String decryptedValue) {
        int level = Constants2.logLevel;
        // Slot 4 is marked done before the config's loginRequired flag is set, so the view already
        // counts it when that flag changes.
        this.pairs.put(4, new Pair<>(1, 1));
        updateProgress();
        ConfigHolder progressHandler = (ConfigHolder) progressProvider;
        progressHandler.config.loginRequired.setValue2(Boolean.TRUE);
    }

    /** A new key was uploaded: the same as loaded keys. */
    @Override
    public void onKeyUploaded() {
        onKeysLoaded();
    }

    /**
     * Marks slot 5 done like onKeysLoaded, then goes on through the callback.
     */
    @Override
    public void onFinish() {
        int level = Constants2.logLevel;
        this.pairs.put(5, new Pair<>(1, 1));
        updateProgress();
        callback.onComplete();
    }

    public void onInput(String input) {
        int level = Constants2.logLevel;
        RepositoryHolder holder = (RepositoryHolder) detailProvider;
        holder.repository.dialogMessage.setValue2(new DialogMessage(null, input));
        holder.repository.showStep3();
    }

    public final void updateProgress() {
        // Combines only the slots that are stored. A key never put into the map is left out rather
        // than counted as zero, which matters before start has run.
        Pair<Integer, Integer> weightedSum = calculator.calculateWeightedSum(this.pairs.values());
        view.onProgress(weightedSum.first, weightedSum.second);
    }

    @Override
    public void onStateChanged(SyncEventSender.UnrecoverableError error) {
        int level = Constants2.logLevel;
        // Sends (0, 1) straight to the view without changing the slots, so the next updateProgress
        // call shows the stored progress again.
        view.onProgress(0, 1);
        ((RemoteProgressHolder) viewProvider).owner.showStep3();
    }

    public interface ErrorHandler {
        void handle();
    }

    /**
     * This and the other empty provider interfaces have no methods. The presenter reaches their
     * owners by casting them to holder types, so implementations must be those types.
     */
    public interface DetailProvider {
    }

    public interface ViewProvider {
    }

    public interface ServiceProvider {
    }

    public interface ScopeProvider {
    }

    /**
     * Called from loadFirstPage after slot 2 has been closed.
     */
    public interface StatusProvider {
        void onStepCompleted();
    }

    public interface ActionProvider {
    }

    public interface ProgressProvider {
    }

    /**
     * Called from onSynced and onFinish after their slot has been marked complete and the view
     * updated.
     */
    public interface Callback {
        void onComplete();
    }
}
