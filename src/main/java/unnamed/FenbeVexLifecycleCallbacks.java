/*
 * Pauses a shared service manager whenever an activity pauses, and resumes it with the activity
 * when a HostActivity resumes. Activities whose canonical class name matches one of the given
 * patterns are skipped both times.
 */
package unnamed;

import android.app.Activity;

import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager;

import de.welnezo.finanzassistent.core.App;

import java.util.Set;
import java.util.regex.Pattern;

public class FenbeVexLifecycleCallbacks extends ActivityLifecycleAdapter {
    public final Set<Pattern> ignoredActivities;

    public FenbeVexLifecycleCallbacks(App app, Set<Pattern> ignoredActivities) {
        this.ignoredActivities = ignoredActivities;
    }

    public final boolean isIgnored(Activity activity) {
        String name = activity.getClass().getCanonicalName();
        for (Pattern ignoredActivity : ignoredActivities) {
            // matches() requires the whole name to match the pattern, not just a part of it.
            if (ignoredActivity.matcher(name).matches()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isIgnored(activity)) {
            return;
        }

        FenbeVexServiceManager.getInstance().pause();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isIgnored(activity)) {
            return;
        }

        // Other activity types still pause the manager on pause but never resume it.
        if (activity instanceof HostActivity) {
            FenbeVexServiceManager.getInstance().resume((HostActivity) activity);
        }
    }
}
