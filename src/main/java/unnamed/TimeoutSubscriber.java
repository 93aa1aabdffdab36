/*
 * Subscriber that, when run, fails its continuation with a TaskCancellationException that names
 * the timeout in milliseconds; describe appends the timeout to the base description.
 */
package unnamed;

public final class TimeoutSubscriber<U, T extends U> extends ContinuationSubscriber<T> implements Runnable {
    public final long timeMillis;

    public TimeoutSubscriber(long timeMillis, Continuation2<? super U> continuation) {
        super(continuation.getContext(), continuation);
        this.timeMillis = timeMillis;
    }

    public void run() {
        long timeMillis = this.timeMillis;
        // With timeMillis 5000 the message reads "Timed out waiting for 5000 ms", and this
        // subscriber is passed to the exception as well.
        this.resumeWithException(new TaskCancellationException("Timed out waiting for " + timeMillis + " ms", this));
    }

    public String describe() {
        return super.describe() + "(timeMillis=" + this.timeMillis + ")";
    }
}
