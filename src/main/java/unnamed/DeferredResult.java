/*
 * Last step of returning a result: reports the stored result code with no data to the fragment,
 * then finishes the host.
 */
package unnamed;

public class DeferredResult implements Runnable {
    public final ResultDispatcher resultDispatcher;

    public DeferredResult(ResultDispatcher resultDispatcher) {
        this.resultDispatcher = resultDispatcher;
    }

    @Override
    public void run() {
            resultDispatcher.fragment.finishWithResult(resultDispatcher.resultCode, null);
            resultDispatcher.fragment.finishHost();
    }
}
