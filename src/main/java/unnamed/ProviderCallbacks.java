package unnamed;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * The OVERWRITE_WITH_LOCAL_DATA step: uploads the local data in place of the SyncBox data (the
 * DUMP upload child) and moves the screen on once it is done. Keeps one (done, total) pair, key 0,
 * and shows it through the view.
 */
public class ProviderCallbacks implements SyncStep, PlayerControls {
    public final WeightedSumCalculator calculator = new WeightedSumCalculator();
    public final Map<Integer, Pair<Integer, Integer>> progress = new HashMap<>();
    public final ProgressListener view;
    public final SyncObserver navigator;
    public final Listener uploadHost;
    public final Callback errorHost;

    public ProviderCallbacks(ProgressListener view, SyncObserver navigator, Listener uploadHost, Callback errorHost) {
        this.view = view;
        this.navigator = navigator;
        this.uploadHost = uploadHost;
        this.errorHost = errorHost;
    }

    public final void showProgress(int done, int total) {
        progress.put(0, new Pair<>(done, total));
        Pair<Integer, Integer> sum = calculator.calculateWeightedSum(progress.values());
        view.onProgress(sum.first, sum.second);
    }

    @Override
    public void start() {
        showProgress(0, 1);
        ((CallbackHolder) uploadHost).repository.offline.setValue2(Boolean.TRUE);
    }

    /** Nothing was left to upload. */
    @Override
    public void reset() {
        showProgress(1, 1);
        navigator.continueSync();
    }

    /** The SyncBox data changed again meanwhile: the step stops at step 3. */
    @Override
    public void pause() {
        showProgress(0, 1);
        ((ServiceHolderListener) errorHost).service.showStep3();
    }

    @Override
    public void setSource(SyncEventSender.UnrecoverableError source) {
        showProgress(0, 1);
        ((ServiceHolderListener) errorHost).service.showRetryDialog();
    }

    /** The upload went through. */
    @Override
    public void seekTo(long position) {
        showProgress(1, 1);
        navigator.continueSync();
    }

    public interface Listener {
    }

    public interface Callback {
    }

    public interface ProviderListener {
    }
}
