/*
 * A CancellationException that also holds a coroutine Job in a public field; the one-argument
 * constructor leaves it null.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import kotlinx.coroutines.Job;

public final class TaskCancellationException extends CancellationException {

    public final Job cause;

    public TaskCancellationException(String message) {
        this(message, null);
    }

    public TaskCancellationException(String message, Job cause) {
        super(message);
        this.cause = cause;
    }
}
