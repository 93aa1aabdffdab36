/*
 * Static helpers that send messages and exceptions to the shared logger as warnings; logger must
 * hold a LottieLogger or the cast fails.
 */
package unnamed;

public class AppLogger {

    public static Logger3 logger = new LottieLogger();

    public static void logMessage(final String message) {
        ((LottieLogger)logger).warning(message, null);
    }

    public static void logException(final String message, final Throwable exception) {
        ((LottieLogger) logger).warning(message, exception);
    }

}
