/*
 * Holds a fragment and a result code. When run, it posts a DeferredResult to the fragment's
 * handler, so delivery happens on a later pass of the message loop.
 */
package unnamed;

public class ResultDispatcher implements Runnable {

    public final AuthorizationFragment fragment;
    public final int resultCode;

    public ResultDispatcher(AuthorizationFragment fragment, int resultCode) {
        this.fragment = fragment;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        fragment.handler.post(new DeferredResult(this));
    }
}
