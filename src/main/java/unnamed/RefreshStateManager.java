package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views that show whether the data is being refreshed, and tells them when that changes.
 */
public class RefreshStateManager {

    public final List<RefreshSupport.RefreshCallback> listeners = new ArrayList<>();

    public void setRefreshing(boolean refreshing) {
        final List<RefreshSupport.RefreshCallback> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (RefreshSupport.RefreshCallback listener : copy) {
            listener.setRefreshing2(refreshing);
        }
    }
}
