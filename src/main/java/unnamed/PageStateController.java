/*
 * Keeps progress as integer pairs in pagesByIndex, using slots 0 and 1. After each change it
 * merges every pair through pairMerger and passes the two merged parts to view.onProgress. Each
 * callback from the implemented interfaces updates one slot or reports a fixed value, then
 * notifies one collaborator: the sync navigator, an offline or finished flag, an error dialog, or
 * a sync-mode check. The collaborators are stored under empty nested interfaces and cast to
 * concrete holder types when used, so the constructor arguments must really be those types.
 */
package unnamed;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class PageStateController implements SyncStep, PageProgressCallback, PlayerControls {
    public final ProgressListener view;
    public final PageLoadListener scrollHost;
    public final ItemSource finishHost;
    public final ErrorRouter errorHost;
    public final ViewHost resultHandler;
    public final SyncObserver pageNavigator;
    public final ResultRouter formHost;
    public final WeightedSumCalculator pairMerger;
    /**
     * Only pushPagesToView reads this map; the shown methods write only keys 0 and 1, and a write
     * replaces any earlier pair for that key.
     */
    public final Map<Integer, Pair<Integer, Integer>> pagesByIndex;

    public PageStateController(
            ProgressListener viewWrapper,
            SyncObserver pageNavigator,
            ViewHost resultHandler,
            ResultRouter formHost,
            PageLoadListener scrollHost,
            ErrorRouter errorHost,
            ItemSource finishHost
    ) {

        this.pairMerger = new WeightedSumCalculator();
        this.pagesByIndex = new HashMap<>();

        this.view = viewWrapper;
        this.pageNavigator = pageNavigator;
        this.resultHandler = resultHandler;
        this.formHost = formHost;
        this.scrollHost = scrollHost;
        this.errorHost = errorHost;
        this.finishHost = finishHost;
    }

    /**
     * The result is recomputed from all slots on every call, not just the changed one, so the view
     * always gets the combined state.
     */
    public final void pushPagesToView() {
        Pair<Integer, Integer> pages = pairMerger.calculateWeightedSum(pagesByIndex.values());
        ProgressListener currentView = view;
        int first = pages.first;
        int second = pages.second;
        currentView.onProgress(
                first, second
        );
    }
    @Override
    public void loadFirstPage() {
        int level = LogConfig.level;
        int numberOfPages = 1;
        int page = 0;
        // An existing pair in slot 0 has its second value reused as both parts; otherwise 1 is
        // used. Example: (2, 5) becomes (5, 5), and an empty slot becomes (1, 1).
        Pair<Integer, Integer> mappedValue = pagesByIndex.get(page);
        if(mappedValue != null && mappedValue.second != null) {
            numberOfPages = mappedValue.second;
        }
        pagesByIndex.put(page, new Pair(
                numberOfPages,
                numberOfPages
        ));
        pushPagesToView();
        ((DependencyHolder) this.formHost).repository.offline.setValue2(Boolean.TRUE);
    }
    @Override
    public void reset() {
        int level = LogConfig.level;
        int page = 1;
        // Slot 1 is set to (1, 1) and the merged progress is pushed before the navigator continues
        // syncing.
        pagesByIndex.put(page, new Pair(page, page));
        pushPagesToView();
        pageNavigator.continueSync();
    }

    public void onError(String error) {
        int level = LogConfig.level;
        // Progress is reported as (0, 0) without touching pagesByIndex, so the next push still
        // merges the old slot values.
        view.onProgress(0, 0);
        // errorHost must be an UploadServiceHolder or this cast throws ClassCastException; the
        // dialog message is set before showStep3 runs.
        UploadServiceHolder h = (UploadServiceHolder) this.errorHost;
        h.owner.dialogMessage.setValue2(new DialogMessage(null, error));
        h.owner.showStep3();
    }

    @Override
    public void start() {
        int level = LogConfig.level;
        // Both slots restart at (0, 1) and replace whatever was stored.
        pagesByIndex.put(0, new Pair(0, 1));
        pagesByIndex.put(1, new Pair(0, 1));
        pushPagesToView();
        ((UploadHolder) resultHandler).owner.wizardFinished.setValue2(Boolean.TRUE);
    }

    @Override
    public void pause() {
        int level = LogConfig.level;
        // Like setSource, this reports (0, 1) directly and leaves the map unchanged.
        view.onProgress(0, 1);
        ((ServiceHolder2) scrollHost).service.checkSyncMode();
    }

    @Override
    public void setSource(SyncEventSender.UnrecoverableError source) {
        int level = LogConfig.level;
        view.onProgress(0, 1);

        ((PresenterAwareListener) finishHost).presenter.checkSyncMode();
    }

    @Override
    public void updatePageRange(int start, int end) {
        int level = LogConfig.level;
        // Only slot 0 takes the given range; slot 1 keeps its value in the merge.
        pagesByIndex.put(0, new Pair(start, end));
        pushPagesToView();
    }

    @Override
    public void seekTo(long nextPage) {
        int level = LogConfig.level;
        // nextPage is not read. Slot 1 becomes (1, 1) as in reset, and then sync continues.
        pagesByIndex.put(1, new Pair(1, 1));
        pushPagesToView();
        pageNavigator.continueSync();
    }

    public interface ItemSource {
    }

    public interface ResultRouter {
    }

    public interface PageLoadListener {
    }

    public interface ViewHost {
    }

    public interface ErrorRouter {
    }
}
