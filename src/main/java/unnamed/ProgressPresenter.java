package unnamed;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class ProgressPresenter implements SyncEventListener, PlayerControls {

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
		((SyncScreenProgressView) view).setProgress(progressRatio.first, progressRatio.second);
	}
	// endregion

	// region ------------ constructors & dependencies ------------
	public final ProgressView view;
	public final SyncNavigator navigator;
	public final RefreshView presenterView;
	public final PresenterCallback contentSink;
	public final ProgressListener actionSink;

	public interface RefreshView {}

	public interface PresenterCallback {}

	public interface ProgressListener {}

	/**
	 * The callbacks cast view, navigator, presenterView, contentSink and actionSink to concrete
	 * sync-screen types. Other implementations throw ClassCastException.
	 */
	public ProgressPresenter(ProgressView view, SyncNavigator navigator, RefreshView presenterView, PresenterCallback contentSink, ProgressListener actionSink) {
		this.view = view;
		this.navigator = navigator;
		this.presenterView = presenterView;
		this.contentSink = contentSink;
		this.actionSink = actionSink;
	}
	// endregion

	// region ------------ presenter callbacks ------------

	@Override
	public void reset() {
		int logLevel = LogConfig.level;
		// Marks the step complete, 1 of 1, before advancing the navigator. seekTo does the same.
		progressByIndex.put(0, new Pair<>(1, 1));
		publishProgress();
		((SyncScreenNavigator) navigator).this$0.onSyncStepDone();

	}

	@Override
	public void onSyncFailed() {
		int logLevel = LogConfig.level;
		// Shows 0 of 1 before flagging the failure on the view model.
		progressByIndex.put(0, new Pair<>(0, 1));
		publishProgress();
		((SyncScreenRefreshHandler) presenterView).viewModel.syncFailed.setValue2(Boolean.TRUE);
	}

	@Override
	public void pause() {
		int logLevel = LogConfig.level;
		((SyncScreenProgressView) view).setProgress(0,1);
		// Progress is set directly, bypassing progressByIndex, so the next publishProgress shows
		// the stored pairs again.
		SyncScreen.showSyncResult(((SyncScreenResultHandler) actionSink).screen,
				new SyncStatusMessage(SyncConflictMode.OVERWRITE_WITH_LOCAL_DATA, SyncProgressFragment.Tint.GREY));
	}

	@Override
	public void setSource(SyncEventSender.UnrecoverableError source) {
		int logLevel = LogConfig.level;
		((SyncScreenProgressView) view).setProgress(0,1);
		((SyncScreenErrorHandler) contentSink).screen.showUnrecoverableError();
	}

	@Override
	public void seekTo(long  position) {
		int logLevel = LogConfig.level;
		progressByIndex.put(0, new Pair<>(1, 1));
		publishProgress();
		((SyncScreenNavigator) navigator).this$0.onSyncStepDone();

	}

	// endregion
}
