package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Permission checks handed on to ContextCompat, and the lock that guards shared resources.
 */
public final class ColorResources {

    public static final Object LOCK = new Object();
    public static final Object lock = LOCK;

    private ColorResources() {
    }

    public static int checkSelfPermission(final Context context, final String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkPermission(final Context context, final String permission) {
        return checkSelfPermission(context, permission);
    }
}
