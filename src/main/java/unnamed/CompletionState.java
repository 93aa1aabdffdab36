/*
 * Holds a completion's cause with a handled flag kept as a volatile int, so HANDLED can update it
 * atomically.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class CompletionState {
    // resolves the "_handled" field by name
    public static final AtomicIntegerFieldUpdater HANDLED = AtomicIntegerFieldUpdater.newUpdater(CompletionState.class, "_handled");
    public final Throwable cause;
    /**
     * Must stay a volatile int named _handled, or building the HANDLED updater fails when the
     * class loads.
     */
    private volatile int _handled;

    public CompletionState(Throwable cause, boolean handled) {
        this.cause = cause;
        _handled = handled ? 1 : 0;
    }

    public CompletionState(Throwable cause, boolean handled, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of the mask forces handled to false, whatever value was passed.
        this(cause, (mask & 2) != 0 ? false : handled);
    }

    public final boolean getHandled() {
        return _handled != 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + cause + "]";
    }
}
