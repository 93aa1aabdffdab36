/*
 * Owns a PendingTask and completes it with an exception at most once. The second constructor also
 * registers a HashedByteArrayTest, built from this holder, with the given Registrar.
 */
package unnamed;

import java.util.Objects;

public class ResultHolder2<TResult> {

    public final PendingTask<TResult> source;
    public ResultHolder2() {
        super();
        PendingTask<TResult> completionSource = new PendingTask();
        this.source = completionSource;
    }

    public ResultHolder2(Registrar resultListener) {
        super();
        PendingTask<TResult> completionSource = new PendingTask();
        this.source = completionSource;
        resultListener.addListener(new HashedByteArrayTest(this, 6));
    }

    public boolean trySetException(Exception exception) {
        PendingTask<TResult> completionSource = this.source;
        Objects.requireNonNull(completionSource);
        ParcelWriter.checkNotNull(exception, "Exception must not be null");
        // The done check and the writes share the task's lock, so two concurrent callers cannot
        // both complete it; the later one gets false, and the first exception stays in place.
        synchronized (completionSource.lock) {
            if (completionSource.done) {
                return false;
            }
            completionSource.done = true;
            completionSource.exception = exception;
        }
        // Runs after the lock is released, and only on the call that actually completed the task.
        completionSource.queue.notifyCompletion(completionSource);

        return true;
    }

}
