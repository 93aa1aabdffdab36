/*
 * Continuation base that accepts only a completion whose context is EmptyCoroutineContext, or no
 * completion at all. It always reports that empty context as its own.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class RestrictedSuspendImpl extends ContinuationImpl {
    public RestrictedSuspendImpl(final Continuation2<Object> completion) {
        super(completion);
        // A null completion passes this check; any other context throws IllegalArgumentException
        // during construction.
        if (completion != null && completion.getContext() != EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }
    
    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
