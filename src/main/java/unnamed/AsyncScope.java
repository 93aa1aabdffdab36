/*
 * Wraps a suspending block in a lazily started coroutine: the constructor builds the block's
 * continuation without running it, and the block runs only once the coroutine is started.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.CoroutineContext;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.intrinsics.CancellableKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Coroutine that starts its block only when started
 */
public final class AsyncScope<T> extends AbstractCoroutine<T> {

    public final Continuation<Unit> job;

    public AsyncScope(CoroutineContext parentContext, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) {
        // The false active flag leaves the coroutine in the new state, so onStart is invoked when
        // it is first started.
        super(parentContext, true, false);
        this.job = IntrinsicsKt.createCoroutineUnintercepted(block, this, this);
    }

    @Override
    public void onStart() {
        CancellableKt.startCoroutineCancellable(job, this);
    }
}
