/*
 * Implements Logger3 by writing each distinct message to the Android log under the tag LOTTIE
 * once. The set is static, so repeats are dropped across all instances.
 */
package unnamed;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Logs each warning to logcat once.
 */
public class LottieLogger implements Logger3 {
    public static final Set<String> loggedMessages = new HashSet<>();

    @Override
    public void warning(String message, Throwable e) {
        if (loggedMessages.contains(message)) {
            return;
        }
        Log.w("LOTTIE", message, e);
        loggedMessages.add(message);
    }

}
