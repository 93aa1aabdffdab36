/*
 * Holds one Runnable in an AtomicReference; reset clears the slot with getAndSet(null) and runs
 * what it took, so the action runs at most once even under concurrent resets, and afterwards
 * isActive reports true.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class RunnableDisposable extends AtomicReference<Runnable> implements Resettable {

    public RunnableDisposable(Runnable runnable) { super(runnable); }

    @Override
    public final void reset() { if ((get()) != null) { Runnable andSet = getAndSet(null); if (andSet != null) andSet.run(); } }

    @Override
    public final boolean isActive() { return get() == null; }

    @Override
    public String toString() { return "RunnableDisposable(disposed=" + isActive() + ", " + get() + ")"; }

}
