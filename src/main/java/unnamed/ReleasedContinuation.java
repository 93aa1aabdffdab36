package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Marks an InterceptedContinuation whose intercepted continuation was released: it has no context
 * and can no longer be resumed.
 */
public final class ReleasedContinuation implements Continuation2<Object> {
    public static final ReleasedContinuation INSTANCE = new ReleasedContinuation();

    private ReleasedContinuation() {
    }

    @Override
    public CoroutineContext getContext() {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public void resumeWith(Object result) {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public String toString() {
        return "This continuation is already complete";
    }
}
