package unnamed;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's screens that are created and not yet destroyed, oldest first (App.registerActivity and
 * App.unregisterActivity).
 */
public class ActivityTracker {

    public final List<Activity> activities = new CopyOnWriteArrayList<>();

    public void register(Activity activity) {
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }
}
