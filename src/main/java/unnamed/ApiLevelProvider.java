/*
 * Chooses an ApiStrategy from the device SDK level. The level is read reflectively from
 * android.os.Build.VERSION, and any failure in that lookup leaves it null.
 */
package unnamed;

public class ApiLevelProvider extends SuppressionHelper {

    public ApiLevelProvider() {
    }

    @Override
    public ApiStrategy create() {
        Integer currentSdkInt = BuildVersion.sdkInt;
        // A null level falls through to ModernApiStrategy. Only a known level below 24, such as
        // 23, selects LegacyApiStrategy.
        if (currentSdkInt != null && currentSdkInt < 24) {
            return new LegacyApiStrategy();
        } else {
            return new ModernApiStrategy();
        }
    }

    public static final class BuildVersion {
        // SDK level read reflectively; null when unavailable or not positive
        public static final Integer sdkInt;

        static {
            Integer version = null;
            try {
                final Class<?> buildVClazz = Class.forName("android.os.Build$VERSION");
                Object result = buildVClazz.getField("SDK_INT").get(null);
                version = result instanceof Integer ? ((Integer) result) : null;
            } catch (final Throwable ignore) {
            }

            // A zero or negative reading is treated the same as a failed lookup.
            sdkInt = ((version != null) && (version > 0)) ? version : null;
        }
    }
}
