/*
 * Coroutine context element offering a state getter and a state-change callback.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ProcessStateListener<S> extends CoroutineContext.Element {

    S getState(CoroutineContext helpers);

    void onStateChanged(CoroutineContext context, S state);
}
