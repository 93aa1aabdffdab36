package unnamed;

import com.fenbevex.bestsignswtoken.ValidationException2;

import com.fenbevex.bestsignswtoken.Constants2;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Tracks several steps as (done, total) pairs keyed 0 to 5 and shows their weighted sum. Each
 * callback updates its own slot, then notifies the matching handler.
 */
public class StepProgressPresenter implements StepListener, ResultListener3, PlaybackListener, FlowListener, CompletionListener, KeyValueCallback, StateListener {

    /**
     * This class only ever sets key 1 to (0, 1), in onInitialize.
     */
    public final Map<Integer, Pair<Integer, Integer>> pairs = new HashMap<>();
    public final WeightedSumCalculator calculator = new WeightedSumCalculator();

    public final ActionProvider actionProvider;
    public final Callback callback;
    public final DetailProvider detailProvider;
    public final ErrorHandler errorHandler;
    public final Navigator navigator;
    public final ProgressProvider progressProvider;
    public final ProgressDisplay view;
    public final ScopeProvider scopeProvider;
    public final ServiceProvider serviceProvider;
    public final SessionData args;
    public final ViewProvider viewProvider;
    public final StatusProvider statusProvider;
    public final SyncPreferences preferences;

    public StepProgressPresenter(SyncPreferences syncPreferences, SessionData sessionData,
                                 ProgressDisplay view, Callback viewProvider1, ProgressProvider progressProvider,
                                 Navigator navigatorProvider, ActionProvider actionProvider,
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
    public void setProgress(int i, int i2) {
        int level = Constants2.logLevel;
        this.pairs.put(0, new Pair<>(i, i2));
        updateProgress();
    }

    @Override
    public void onSeek(long j) {
        int level = Constants2.logLevel;
        // Same effect as onReady: slot 3 is marked done and the navigator advances.
        this.pairs.put(3, new Pair<>(1, 1));
        updateProgress();
        ((StepHost.NavigatorImpl) navigator).owner.advance();
    }

    @Override
    public void setDuration(long j) {
        int level = Constants2.logLevel;
        // Marks slot 0 complete using its recorded total. For example, (3, 10) becomes (10, 10).
        // With no recorded total it becomes (1, 1).
        Pair<Integer, Integer> pair = this.pairs.get(0);
        int i = pair != null && pair.second != null ? pair.second : 1;
        this.pairs.put(0, new Pair<>(i, i));
        updateProgress();
        ((CallbackHandler) callback).onComplete();
    }

    @Override
    public void onResult(int i, int i2) {
        int level = Constants2.logLevel;
        this.pairs.put(2, new Pair<>(i, i2));
        updateProgress();
    }

    @Override
    public void onComplete() {
        int level = Constants2.logLevel;
        ((ServiceHandler) serviceProvider).owner.completed.setValue2(Boolean.TRUE);
    }

    @Override
    public void onFinishLoading() {
        int level = Constants2.logLevel;
        ((ViewHandler) viewProvider).owner.finishStep();
    }

    @Override
    public void onError(StepResult.UnrecoverableError error) {
        int level = Constants2.logLevel;
        // These two checks are independent. An AppException also notifies the scope handler,
        // ValidationException2 goes to errorHandler, and every other cause finishes the step.
        if (error.cause instanceof AppException) {
            ((ScopeHandler) scopeProvider).owner.handleAppException();
        }
        if (error.cause instanceof ValidationException2) {
            errorHandler.handle();
        } else {
            ((ViewHandler) viewProvider).owner.finishStep();
        }
    }

    @Override
    public void onInitialize() {
        int level = Constants2.logLevel;
        // All six slots start as (0, 1), so each one counts as unfinished until it is reported.
        // The weighted sum therefore never reads as complete early.
        this.pairs.put(0, new Pair<>(0, 1));
        this.pairs.put(1, new Pair<>(0, 1));
        this.pairs.put(2, new Pair<>(0, 1));
        this.pairs.put(3, new Pair<>(0, 1));
        this.pairs.put(4, new Pair<>(0, 1));
        this.pairs.put(5, new Pair<>(0, 1));
        Objects.requireNonNull(preferences);
        // Starts the download for the session's source and path.
        DownloadRequest request = new DownloadRequest(args.source, args.path, 0L, true);
        ActionHandler actionHandler = (ActionHandler) actionProvider;
        actionHandler.owner.downloadRequest.setValue2(request);
    }

    @Override
    public void onReady() {
        int level = Constants2.logLevel;
        this.pairs.put(3, new Pair<>(1, 1));
        updateProgress();
        ((StepHost.NavigatorImpl) navigator).owner.advance();
    }

    @Override
    public void onPageTwo() {
        int level = Constants2.logLevel;
        // Marks slot 2 complete at its recorded total, or (1, 1) if none was recorded, the same
        // way setDuration does for slot 0.
        Pair<Integer, Integer> pair = this.pairs.get(2);
        int i = pair != null && pair.second != null ? pair.second : 1;
        this.pairs.put(2, new Pair<>(i, i));
        updateProgress();
        StatusHandler statusHandler = (StatusHandler) statusProvider;
        statusHandler.owner.pageTwoDone.setValue2(Boolean.TRUE);
    }

    @Override
    public void onPageFive() {
        int level = Constants2.logLevel;
        this.pairs.put(5, new Pair<>(1, 1));
        updateProgress();
        ((CallbackHandler) callback).onComplete();
    }

    @Override
    public void onKeyValue(String str, String str2) {
        int level = Constants2.logLevel;
        this.pairs.put(4, new Pair<>(1, 1));
        updateProgress();
        ProgressHandler progressHandler = (ProgressHandler) progressProvider;
        progressHandler.owner.keyValueReceived.setValue2(Boolean.TRUE);
    }

    /**
     * Same effect as onPageFive.
     */
    @Override
    public void onPageFiveAgain() {
        int level = Constants2.logLevel;
        this.pairs.put(5, new Pair<>(1, 1));
        updateProgress();
        ((CallbackHandler) callback).onComplete();
    }

    @Override
    public void onInput(String input) {
        int level = Constants2.logLevel;
        RepositoryHolder holder = (RepositoryHolder) detailProvider;
        holder.owner.input.setValue2(new InputValue(null, input));
        holder.owner.submitInput();
    }

    /**
     * Recomputes the combined progress over all slots and shows it. Every slot change calls this.
     */
    public final void updateProgress() {
        Pair<Integer, Integer> weightedSum = calculator.calculateWeightedSum(this.pairs.values());
        ProgressDisplay display = view;
        ((StepHost.ProgressDisplayImpl) display).showProgress(weightedSum.first, weightedSum.second);
    }

    @Override
    public void onStateChanged(StepResult.UnrecoverableError error) {
        int level = Constants2.logLevel;
        ((StepHost.ProgressDisplayImpl) view).showProgress(0, 1);
        ((ViewHandler) viewProvider).owner.finishStep();
    }

    public interface ErrorHandler {
        void handle();
    }

    public interface DetailProvider {
    }

    public interface ViewProvider {
    }

    public interface ServiceProvider {
    }

    public interface ScopeProvider {
    }

    public interface StatusProvider {
    }

    public interface ActionProvider {
    }

    public interface ProgressProvider {
    }

    public interface Callback {
    }
}
