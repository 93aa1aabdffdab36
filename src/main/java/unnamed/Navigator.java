package unnamed;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * The OVERWRITE_INITIALIZE_FROM_MBS step: imports the data from the bank again, then uploads it in
 * place of the SyncBox data (the DUMP upload child). Key 0 is the import, key 1 the upload; their
 * weighted sum is shown through the view.
 */
public class Navigator implements SyncStep, PageProgressCallback, PlayerControls {
    public final WeightedSumCalculator calculator = new WeightedSumCalculator();
    public final Map<Integer, Pair<Integer, Integer>> progress = new HashMap<>();
    public final ProgressListener view;
    public final SyncObserver navigator;
    public final Callback importHost;
    public final Callback errorHost;

    public Navigator(ProgressListener view, SyncObserver navigator, Callback importHost, Callback errorHost) {
        this.view = view;
        this.navigator = navigator;
        this.importHost = importHost;
        this.errorHost = errorHost;
    }

    public final void showProgress(int key, int done, int total) {
        progress.put(key, new Pair<>(done, total));
        Pair<Integer, Integer> sum = calculator.calculateWeightedSum(progress.values());
        view.onProgress(sum.first, sum.second);
    }

    @Override
    public void start() {
        showProgress(1, 0, 1);
        showProgress(0, 0, 1);
        ((PresenterAwareCallback) importHost).presenter.wizardFinished.setValue2(Boolean.TRUE);
    }

    @Override
    public void updatePageRange(int start, int limit) {
        showProgress(0, start, limit);
    }

    /** The import is done: the upload starts. */
    @Override
    public void loadFirstPage() {
        Pair<Integer, Integer> done = progress.get(0);
        int total = done != null && done.second != null ? done.second : 1;
        showProgress(0, total, total);
        ((PresenterAwareCallback) importHost).presenter.offline.setValue2(Boolean.TRUE);
    }

    @Override
    public void reset() {
        showProgress(1, 1, 1);
        navigator.continueSync();
    }

    @Override
    public void pause() {
        showProgress(1, 0, 1);
        ((SyncTaskOwner) errorHost).owner.showStep3();
    }

    @Override
    public void setSource(SyncEventSender.UnrecoverableError source) {
        showProgress(1, 0, 1);
        ((SyncTaskOwner) errorHost).owner.showRetryDialog();
    }

    @Override
    public void seekTo(long position) {
        showProgress(1, 1, 1);
        navigator.continueSync();
    }

    public interface Callback {
    }
}
