/*
 * Static helpers that give readable names for stage codes 1–6 and status codes 1–3, plus a lookup
 * that yields one AndroidExceptionPreHandler.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidExceptionPreHandler;

public final class DebugNames {
    public static int[] stageValues() {
        // 6 and 3 match the number of names that stageName and statusName know.
        return Bits.ordinals(6);
    }

    public static int[] statusValues() {
        return Bits.ordinals(3);
    }

    public static String concatWithIndex(String val, int i) {
        // Plain concatenation: ("step", 3) gives "step3", and a null val gives "null3".
        return val + i;
    }

    // Failures are reported the same way ServiceLoader reports them.
    public static Iterator loadPreHandlers() {
        try {
            return Arrays.asList(new kotlinx.coroutines.CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static String stageName(int stage) {
        // Codes outside 1–6 return the text "null", not a null reference.
        return stage == 1 ? "INITIALIZE" : stage == 2 ? "RESOURCE_CACHE" : stage == 3 ? "DATA_CACHE" : stage == 4 ? "SOURCE" : stage == 5 ? "ENCODE" : stage == 6 ? "FINISHED" : "null";
    }

    public static String statusName(int status) {
        return status == 1 ? "NONE" : status == 2 ? "ADDING" : status == 3 ? "REMOVING" : "null";
    }
}
