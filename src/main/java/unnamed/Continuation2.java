/*
 * Kotlin Continuation subtype that redeclares its resumeWith and getContext methods.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface Continuation2<T> extends kotlin.coroutines.Continuation<T> {
    void resumeWith(Object result);

    CoroutineContext getContext();
}
