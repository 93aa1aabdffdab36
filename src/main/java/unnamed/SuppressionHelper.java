/*
 * Chooses how a suppressed exception is attached, based on the Android SDK level. The SDK level is
 * read once by reflection when SdkVersion is loaded.
 */
package unnamed;

import java.lang.reflect.Field;

import kotlin.internal.PlatformImplementations;

public class SuppressionHelper extends PlatformImplementations {

    public static final class SdkVersion {

        /**
         * Null when Build.VERSION cannot be read, as off Android, or when the value is not a
         * positive Integer.
         */
        public static final Integer sdkInt;

        static {

            Integer v = null;
            try {
                Class<?> buildVersionClass = Class.forName("android.os.Build$VERSION");
                Field sdkIntField = buildVersionClass.getField("SDK_INT");
                Object o = sdkIntField.get(null);
                if (o instanceof Integer) {
                    v = (Integer) o;
                }
            } catch (Throwable ignored) { }
            sdkInt = v != null && v > 0 ? v : null;
        }
    }

    @Override
    public void addSuppressed(final Throwable exception, final Throwable suppressed) {
        // Throwable.addSuppressed exists on Android from API level 19. Unknown levels also use it,
        // while 18 and below use the inherited fallback.
        if (SdkVersion.sdkInt == null || SdkVersion.sdkInt >= 19) {
            exception.addSuppressed(suppressed);
        } else {
            super.addSuppressed(exception, suppressed);
        }
    }
}
