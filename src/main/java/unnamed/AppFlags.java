package unnamed;

/**
 * Holder of the default mode flag that the alert and teaser handlers read.
 */
public final class AppFlags {
    public static final int MODE = 0;

    private AppFlags() {
    }
}
