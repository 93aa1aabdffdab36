/*
 * Wraps a Throwable callback behind a one-shot guard, a volatile int flipped through an atomic
 * field updater. Both invoke overloads lead to it, and the generic one casts its argument and
 * returns UnitValue.INSTANCE.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class InvokeOnceHandler extends AbstractBase {
    private volatile int _invoked = 0;

    public static final AtomicIntegerFieldUpdater INVOKED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(InvokeOnceHandler.class, "_invoked");
    
    public final Function1<Throwable, UnitValue> handler;

    public InvokeOnceHandler(Function1<? super Throwable, UnitValue> function) {
        this.handler = (Function1<Throwable, UnitValue>) function;
    }

    @Override
    public Object invoke(Object value) {
        invoke((Throwable) value);
        return UnitValue.INSTANCE;
    }

    // the handler runs at most once
    @Override
    public void invoke(Throwable cause) {
        // compareAndSet from 0 to 1 succeeds for exactly one caller, so later or concurrent calls
        // skip the handler.
        if (INVOKED_UPDATER.compareAndSet(this, 0, 1)) {
            this.handler.invoke(cause);
        }
    }
}
