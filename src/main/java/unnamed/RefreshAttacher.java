package unnamed;

import android.app.Activity;
import android.view.View;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

/**
 * The app's pull-to-refresh attacher: a pull on a screen's list is handed to its listener.
 */
public class RefreshAttacher extends PullToRefreshAttacher {

    public final ColorParser options;
    public OnViewEventListener listener;

    public RefreshAttacher(Activity activity, ColorParser options) {
        super(activity);
        this.options = options;
    }

    @Override
    public void onRefreshStarted(View view) {
        if (listener != null) {
            listener.onViewEvent(view);
        }
    }
}
