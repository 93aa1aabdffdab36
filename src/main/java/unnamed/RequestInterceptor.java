/*
 * Coroutine context element that can submit continuations and adapt one continuation into another;
 * it is looked up through the Creator key.
 */
package unnamed;

public interface RequestInterceptor extends kotlin.coroutines.CoroutineContext.Element {

    public static final int DEFAULT_VALUE = 0;

    void submit(Continuation2<?> continuation);

    <T> Continuation2<T> adapt(Continuation2<? super T> continuation);

    public final static class Creator implements kotlin.coroutines.CoroutineContext.Key<RequestInterceptor> {
        public static final Creator INSTANCE = new Creator();
    }

}
