/*
 * Unchecked Error for operations that are not implemented, with Kotlin-style constructors that
 * fall back to a fixed default message.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NotImplementedError extends Error {

    public NotImplementedError(String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
    }

    public NotImplementedError(String message, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask selects the default message over the argument; the no-argument constructor
        // passes mask 1.
        this((mask & 1) != 0 ? "An operation is not implemented." : message);
    }

    public NotImplementedError() {
        this(null, 1, null);
    }
}
