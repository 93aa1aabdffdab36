package unnamed;

import java.util.concurrent.CancellationException;

public final class TaskCancellationException extends CancellationException {

    /**
     * Kept apart from Throwable's cause, so getCause() does not return it.
     */
    public final CoroutineJob cause;

    public TaskCancellationException(String message) {
        this(message, null);
    }

    public TaskCancellationException(String message, CoroutineJob cause) {
        super(message);
        this.cause = cause;
    }
}
