package unnamed;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class PagerPresenter implements SyncStep, PageProgressCallback {

    public final ProgressListener view;

    public final ViewCallback host;

    public final SyncObserver navigator;

    public final NavigatorCallback listener;

    public final WeightedSumCalculator pagerState = new WeightedSumCalculator();

    public final Map<Integer, Pair<Integer, Integer>> pageRanges = new HashMap<>();

    public PagerPresenter(ProgressListener view, SyncObserver navigator, NavigatorCallback listener, ViewCallback host) {
        this.view = view;
        this.navigator = navigator;
        this.listener = listener;
        this.host = host;
    }

    /**
     * passes the combined ranges to the view
     */
    public final void applyRanges() {
        // Combines every stored page range into the single range the view shows.
        Pair<Integer, Integer> range = pagerState.calculateWeightedSum(pageRanges.values());
        view.onProgress(range.first, range.second);
    }

    @Override
    public void loadFirstPage() {
        Pair<Integer, Integer> range = pageRanges.get(0);
        // Without a stored limit for index 0 the limit falls back to 1. The range then collapses
        // to (limit, limit), so (0, 5) becomes (5, 5).
        int limit = (range != null && range.second != null) ? range.second : 1;
        pageRanges.put(0, new Pair<>(limit, limit));

        applyRanges();
        navigator.continueSync();
    }

    public void showError(String message) {
        // The range is cleared before the message is shown. The host must be a PagerErrorHolder or
        // the cast throws.
        this.view.onProgress(0, 0);
        PagerErrorHolder display = (PagerErrorHolder) this.host;
        display.owner.dialogMessage.setValue2(new DialogMessage(null, message));
        display.owner.showStep3();
    }

    @Override
    public void start() {
        // Both indices start at (0, 1) before the first combined range is pushed.
        pageRanges.put(0, new Pair<>(0, 1));
        pageRanges.put(1, new Pair<>(0, 1));

        // The listener must be a PagerResultHolder. initialized turns true only after the first range
        // is applied.
        applyRanges();
        ((PagerResultHolder) listener).owner.wizardFinished.setValue2(Boolean.TRUE);
    }

    /**
     * update the range stored for index 0
     *
     * @param start - the first value of the range
     * @param limit - the second value of the range
     */
    @Override
    public void updatePageRange(int start, int limit) {
        // Only index 0 changes; index 1 keeps its stored range.
        pageRanges.put(0, new Pair<>(start, limit));
        applyRanges();
    }

    /**
     * Receives the errors; implemented by {@link PagerErrorHolder}
     */
    public interface ViewCallback {

    }

    /**
     * Receives the initialization; implemented by {@link PagerResultHolder}
     */
    public interface NavigatorCallback {

    }

}
