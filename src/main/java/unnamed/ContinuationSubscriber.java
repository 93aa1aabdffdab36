/*
 * Hands the final state of a coroutine body to a waiting Continuation2 after converting it with
 * ContinuationHelper.recoverResult. onCompleted resumes that continuation directly, while
 * resumeCancellably goes through its intercepted form and uz.b.
 */
package unnamed;

public class ContinuationSubscriber<T> extends CoroutineBase<T> implements pp {
    public final Continuation2<T> continuation;

    public ContinuationSubscriber(dp coroutineContext, Continuation2<? super T> continuation) {
        super(coroutineContext, true, true);
        this.continuation = (Continuation2)continuation;
    }

    @Override
    public void onCompleted(Object value) {
        continuation.resumeWith(ContinuationHelper.recoverResult(value, continuation));
    }

    @Override
    public void resumeCancellably(Object state) {
        uz.b(CoroutineUtilsKt.intercepted(continuation), ContinuationHelper.recoverResult(state, continuation), null, 2);
    }

    @Override
    public final pp getCallerFrame() {
       // Only a continuation that is itself a pp is reported as the caller frame; any other
       // continuation gives null.
       pp c = this.continuation instanceof pp ? (pp)this.continuation : null;
       return c;
    }

    @Override
    public final boolean isResumable() {
        return true;
    }
}
