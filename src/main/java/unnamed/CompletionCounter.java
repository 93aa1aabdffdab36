/*
 * Counts down from a starting number and passes the stored result to the listener, if any, on the
 * call that reaches exactly zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class CompletionCounter<CTU extends BaseScreen, ATU extends BaseImportController> {

    public final AtomicInteger remaining;
    public final CTU result;
    public final Listener<CTU> callback;

    public CompletionCounter(int count, CTU result, Listener<CTU> callBack) {
        remaining = new AtomicInteger(count);
        this.result = result;
        callback = callBack;
    }

    public void countDown() {
        synchronized (remaining) {
            // Fires once; further calls go below zero, and a start count of zero never fires.
            if (remaining.decrementAndGet() == 0) {
                if (callback != null) {
                    callback.onComplete(result);
                }
            }
        }
    }
}
