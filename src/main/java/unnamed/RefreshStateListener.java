/*
 * Delays and merges refresh-state changes for a pull-to-refresh layout. Each call discards
 * anything pending on the handler and applies the new state 500 ms later on the UI thread. The
 * layout is held weakly: if it has been collected or cleared by then, the update is skipped.
 */
package unnamed;

import android.os.Handler;

import de.welnezo.finanzassistent.core.App;

import java.lang.ref.WeakReference;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class RefreshStateListener implements RefreshSupport.RefreshCallback {
    /**
     * new Handler() binds to the looper of the constructing thread, so that thread must have one.
     */
    public Handler handler = new Handler();
    public final WeakReference<PullToRefreshLayout> layoutRef;

    public RefreshStateListener(PullToRefreshLayout pullToRefreshLayout) {
        this.layoutRef = new WeakReference<>(pullToRefreshLayout);
    }

    @Override
    public void setRefreshing2(final boolean refreshing) {
        // Clearing all pending posts means only the last call within 500 ms takes effect. For
        // example, true followed by false 200 ms later applies only false.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                App.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (RefreshStateListener.this.layoutRef.get() != null) {
                            RefreshStateListener.this.layoutRef.get().setRefreshing(refreshing);
                        }
                    }
                });
            }
        }, 500L);
    }
}
