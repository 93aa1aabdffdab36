/*
 * Wraps an Activity as an untyped target object; the Activity constructor rejects null through
 * ParcelWriter.checkNotNull, and the ContextWrapper constructor always throws
 * UnsupportedOperationException.
 */
package unnamed;

import android.app.Activity;
import android.content.ContextWrapper;

public class ActivityTarget {

    public final Object target;

    public ActivityTarget(Activity activity)
    {
        ParcelWriter.checkNotNull(activity, "Activity must not be null");
        target = activity;
    }

    public ActivityTarget(ContextWrapper contextwrapper)
    {
        throw new UnsupportedOperationException();
    }
}
