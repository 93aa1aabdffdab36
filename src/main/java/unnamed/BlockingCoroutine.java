/*
 * Coroutine that keeps a given thread blocked until it completes. When completion happens on a
 * different thread, that thread is woken with LockSupport.unpark.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.EventLoop;

import java.util.concurrent.locks.LockSupport;

public final class BlockingCoroutine<T> extends AbstractCoroutine<T>
{
    public final EventLoop dispatcher;
    public final Thread thread;
    
    public BlockingCoroutine(final CoroutineContext coroutineContext, final Thread thread, final EventLoop dispatcher) {
        super(coroutineContext, true, true);
        this.thread = thread;
        this.dispatcher = dispatcher;
    }
    
    @Override
    public void afterCompletion(final Object o) {
        // No unpark is needed when the owning thread completes the coroutine itself, because it is
        // running at that moment and not parked.
        if (!Intrinsics.areEqual(Thread.currentThread(), this.thread)) {
            LockSupport.unpark(this.thread);
        }
    }
}
