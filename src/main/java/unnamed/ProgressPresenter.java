package unnamed;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class ProgressPresenter implements SyncStep, PlayerControls {

	// region ------------ progress bookkeeping ------------
	// maps progress state indices to their progress bookkeeping values
	public final WeightedSumCalculator calculator = new WeightedSumCalculator();
	/**
	 * Only key 0 is written here. Each value is a (done, total) pair.
	 */
	public final Map<Integer,Pair<Integer,Integer>> progressByIndex = new HashMap<>();

	// tell the view to update its progress
	public final void publishProgress() {

		// The view shows the weighted sum over every stored pair.
		final Pair<Integer, Integer> progressRatio = calculator.calculateWeightedSum(progressByIndex.values());
		view.onProgress(progressRatio.first, progressRatio.second);
	}
	// endregion

	// region ------------ constructors & dependencies ------------
	public final unnamed.ProgressListener view;
	public final SyncObserver navigator;
	public final RefreshView presenterView;
	public final PresenterCallback contentSink;
	public final ProgressListener actionSink;

	public interface RefreshView {}

	public interface PresenterCallback {}

	public interface ProgressListener {}

	/**
	 * The callbacks cast presenterView, contentSink and actionSink to the view model's holder
	 * types. Other implementations throw ClassCastException.
	 */
	public ProgressPresenter(unnamed.ProgressListener view, SyncObserver navigator, RefreshView presenterView, PresenterCallback contentSink, ProgressListener actionSink) {
		this.view = view;
		this.navigator = navigator;
		this.presenterView = presenterView;
		this.contentSink = contentSink;
		this.actionSink = actionSink;
	}
	// endregion

	// region ------------ presenter callbacks ------------
	/**
	 * Starts the upload of the local data (the DUMP upload child), at 0 of 1.
	 */
	@Override
	public void start() {
		progressByIndex.put(0, new Pair<>(0, 1));
		publishProgress();
		((ServiceHolder) presenterView).service.offline.setValue2(Boolean.TRUE);
	}


	@Override
	public void reset() {
		int logLevel = LogConfig.level;
		// Marks the step complete, 1 of 1, before advancing the navigator. seekTo does the same.
		progressByIndex.put(0, new Pair<>(1, 1));
		publishProgress();
		navigator.continueSync();

	}

	public void onSyncFailed() {
		int logLevel = LogConfig.level;
		// Shows 0 of 1 before flagging the failure on the view model.
		progressByIndex.put(0, new Pair<>(0, 1));
		publishProgress();
		((ServiceHolder) presenterView).service.canRetry.setValue2(Boolean.TRUE);
	}

	@Override
	public void pause() {
		int logLevel = LogConfig.level;
		view.onProgress(0,1);
		// Progress is set directly, bypassing progressByIndex, so the next publishProgress shows
		// the stored pairs again.
		SyncViewModel.onSyncEvent(((RefreshErrorHolder) actionSink).owner,
				new SyncEvent(SyncTaskType.OVERWRITE_WITH_LOCAL_DATA, SyncProgressFragment.ProgressIndicatorType.GREY));
	}

	@Override
	public void setSource(SyncEventSender.UnrecoverableError source) {
		int logLevel = LogConfig.level;
		view.onProgress(0,1);
		((RefreshHolder) contentSink).owner.showRetryDialog();
	}

	@Override
	public void seekTo(long  position) {
		int logLevel = LogConfig.level;
		progressByIndex.put(0, new Pair<>(1, 1));
		publishProgress();
		navigator.continueSync();

	}

	// endregion
}
