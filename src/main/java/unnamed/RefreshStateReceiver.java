package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.services.DataImportService;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class RefreshStateReceiver extends BroadcastReceiver {

	public RefreshStateListener refreshHolder;
	public HostActivity activity;

	public RefreshStateReceiver(HostActivity activity, PullToRefreshLayout refreshView) {
		this.activity = activity;
		this.refreshHolder = new RefreshStateListener(refreshView);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int logLevel = LogConfig.level;
		String action = intent.getAction();
		// Only the import refresh action and the category-calculation action are handled.
		if ( DataImportService.refreshStateAction.equals(action) || "CategoryCalculatingService.broadcast.ACTION".equals(action) ) {
			// A missing extra reads as 0 and is ignored.
			int RefreshState = intent.getIntExtra( "refresh.state", 0 );	// 0 -> default -- does nothing
			if ( RefreshState == 1
					|| RefreshState == 2
					|| RefreshState == 999) {
				// States 1, 2 and 999 update the screen after 500 ms on the main thread. The
				// screen is kept on, and shown refreshing, only while a sync is running: a screen
				// that came back after a task's end (11) but before the service was idle still
				// shows the refresh, and the service's idle state (999) ends it.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						boolean keepScreenOn = DataImportService.isBusy();

						ViewUtils.registerListener(refreshHolder);
						if (!keepScreenOn) {
							App.instance.notifyRefreshState(activity);
						}

						Window window = activity.getWindow();
						// The window can be null, for example once the activity is gone.
						if (window != null) {
							if (keepScreenOn) {
								window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
							} else {
								window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
							}
						}
					}
				}, 500);
			} else if (RefreshState == 11) {
				// State 11 is forwarded to the app without delay.
				App.instance.notifyRefreshState(activity);
			}
		}
	}
}
