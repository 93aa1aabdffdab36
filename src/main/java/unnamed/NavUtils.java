package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Helpers for resolving the logical parent of an {@link Activity}.
 */
public final class NavUtils {

    /**
     * Get the logical parent of an Activity. Returns {@link Activity#getParentActivityIntent()}
     * when it is set, otherwise an intent built from the parent activity declared in the
     * application's manifest.
     *
     * @param activity Activity to find a parent for
     * @return a new Intent targeting the defined parent activity of the given activity or
     *         null if no parent is declared or the declared parent could not be found
     */
    public static Intent getParentActivityIntent(Activity activity) {
        // A parent intent supplied by the activity itself wins over manifest declarations.
        Intent result = activity.getParentActivityIntent();
        if (result != null) {
            return result;
        }

        String parentName;
        try {
            parentName = getParentActivityName(activity, activity.getComponentName());
        } catch (PackageManager.NameNotFoundException e) {
            // The activity itself not being found is treated as a caller error. An unresolvable
            // parent is instead logged and yields null.
            throw new IllegalArgumentException(e);
        }

        if (parentName == null) {
            return null;
        }

        final ComponentName target = new ComponentName(activity, parentName);

        try {
            // A parent that declares no parent of its own is a root and gets a main-activity
            // intent; otherwise a plain explicit intent is returned.
            if (getParentActivityName(activity, target) == null) {
                return Intent.makeMainActivity(target);
            }
            return new Intent().setComponent(target);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '" + parentName +
                "' in manifest");
            return null;
        }
    }

    /**
     * Obtain an intent for the logical parent of a given activity component.
     *
     * @param context The Context to use
     * @param sourceActivity The component of the current activity
     * @return an intent targeting the parent activity or null if none is declared
     * @throws PackageManager.NameNotFoundException When an activity could not be found.
     *
     * @see #getParentActivityIntent(Activity)
     */
    public static Intent getParentIntent(Context context, ComponentName sourceActivity)
        throws PackageManager.NameNotFoundException {
        String parentActivity = getParentActivityName(context, sourceActivity);
        if (parentActivity == null) {
            return null;
        }
        // Unlike getParentActivityIntent, the target uses the source component's package, and
        // lookup failures propagate to the caller.
        final ComponentName target = new ComponentName(sourceActivity.getPackageName(),
            parentActivity);
        if (getParentActivityName(context, target) == null) {
            return Intent.makeMainActivity(target);
        }
        return new Intent().setComponent(target);
    }

    /**
     * Obtain the Activity's logical parent.
     *
     * @param context The Context to use
     * @param componentName The component of the activity to find a parent for
     * @return the Activity's logical parent as a String or null if one is not defined
     * @see #getParentActivityIntent(Activity)
     */
    public static String getParentActivityName(Context context, ComponentName componentName)
        throws PackageManager.NameNotFoundException {
        final PackageManager pm = context.getPackageManager();
        ActivityInfo info = pm.getActivityInfo(componentName, 269222528);

        // The parentActivityName attribute takes precedence over the PARENT_ACTIVITY meta-data
        // entry.
        String parentActivity = info.parentActivityName;
        if (parentActivity != null) {
            return parentActivity;
        }

        // Search meta-data
        Bundle metaData = info.metaData;
        if (metaData == null) {
            return null;
        }
        String parentClassName = metaData.getString("android.support.PARENT_ACTIVITY");
        if (parentClassName == null) {
            return null;
        }
        // A leading dot is resolved against the context's package, not the component's: ".Home" in
        // package "com.example" becomes "com.example.Home".
        if (parentClassName.charAt(0) == '.') {
            // not fully qualified name, it is relative to current package
            // add package name before this name
            parentClassName = context.getPackageName() + parentClassName;
        }
        return parentClassName;
    }
}
