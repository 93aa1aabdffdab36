/*
 * Base for coroutine continuations that carry their own context and cache an intercepted
 * continuation. The one-argument constructor takes the context from the completion.
 * releaseIntercepted hands the cached continuation to the RequestInterceptor element of the
 * context and then stores ReleasedContinuation.INSTANCE in its place.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Intrinsics;

public abstract class InterceptedContinuation extends ContinuationImpl {
    public final CoroutineContext _context;
    public transient Continuation2<Object> intercepted;

    public InterceptedContinuation(Continuation2<Object> $completion, CoroutineContext context) {
        super($completion);
        this._context = context;
    }

    public InterceptedContinuation(Continuation2<Object> $completion) {
        // A null completion leaves the context null, and getContext then fails its null check.
        this($completion, $completion != null ? $completion.getContext() : null);
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext coroutineContext = this._context;
        Intrinsics.checkNotNull(coroutineContext);
        return coroutineContext;
    }

    @Override
    public void releaseIntercepted() {
        Continuation2<Object> intercepted = this.intercepted;
        // Nothing is handed back when no continuation was intercepted or when it is this one
        // itself; the released marker is stored either way.
        if (intercepted != null && intercepted != this) {
            CoroutineContext context = this._context;
            Intrinsics.checkNotNull(context);
            CoroutineContext.Element element = context.get(RequestInterceptor.Creator.INSTANCE);
            Intrinsics.checkNotNull(element);
            ((RequestInterceptor) element).submit(intercepted);
        }
        this.intercepted = ReleasedContinuation.INSTANCE;
    }
}
