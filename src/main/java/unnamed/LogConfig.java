package unnamed;

/**
 * Log levels that the app reads before its log calls; 0 logs nothing.
 */
public final class LogConfig {

    public static int level;
    public static int logLevel;

    private LogConfig() {
    }
}
