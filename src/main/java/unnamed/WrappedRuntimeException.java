/*
 * Unchecked wrapper around a cause, which is rejected if null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(Throwable cause) {
        super(cause);
        Intrinsics.checkNotNullParameter(cause, "cause");
    }
}
