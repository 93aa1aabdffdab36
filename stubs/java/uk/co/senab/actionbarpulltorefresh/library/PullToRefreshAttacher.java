/*
 * Stand-in for ActionBar-PullToRefresh's PullToRefreshAttacher (the library is not served): it holds
 * the refreshing state of one screen and tells its listener when the user pulled to refresh.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.View;

public class PullToRefreshAttacher {

    public interface OnRefreshListener {
        void onRefreshStarted(View view);
    }

    public final Activity activity;
    public OnRefreshListener refreshListener;
    boolean refreshing;

    public PullToRefreshAttacher(Activity activity) {
        this.activity = activity;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Called when a pull on the given view started a refresh. */
    public void onRefreshStarted(View view) {
        if (refreshListener != null) {
            refreshListener.onRefreshStarted(view);
        }
    }
}
