/*
 * Base for per-activity hooks: subclasses must answer canHandle and isEnabled, while resume,
 * pause, configuration change, font scale change and view attachment default to no-ops that
 * subclasses may override.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

public abstract class ActivityCallbacks {

    public abstract boolean canHandle();

    public abstract boolean isEnabled();

    public void onResume() {
    }

    public void onPause() {
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public void onScaleChanged(float fontScale) {
    }

    public void onActivityViewAttached(Activity activity, View view) {
    }

}
