package unnamed;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An AtomicReference that contains and updates Throwables atomically.
 * Once the content is terminated, no further Throwables are accepted.
 *
 *
 */
public final class ErrorHolder extends AtomicReference<Throwable> {

    /**
     * Atomically adds the given Throwable to this holder.
     *
     * @param error the Throwable to add
     * @return true if addition was successful, false if the content
     *         is already terminated
     */
    public boolean addError(Throwable error) {
        Throwable terminated = ExceptionHelper.TERMINATED;
        Throwable current;
        // Retry loop. If another thread changes the value between get and compareAndSet, the
        // update is rebuilt from the fresh value.
        for (;;) {
            current = get();
            if (current == terminated) {
                return false;
            }

            Throwable update;
            if (current == null) {
                update = error;
            } else {
                // A later error is combined with the earlier one in a CompositeException, so no
                // error is dropped.
                update = new CompositeException(current, error);
            }

            if (compareAndSet(current, update)) {
                return true;
            }
        }
    }

    /**
     * Atomically terminates this error container and returns the
     * Throwable contained before the termination, or null.
     *
     * @return the Throwable contained before the termination or null
     */
    public Throwable terminate() {
        Throwable terminated = ExceptionHelper.TERMINATED;
        Throwable current = get();
        // getAndSet returns whatever was stored at swap time, which may be newer than current. If
        // already terminated, TERMINATED itself is returned.
        if (current != terminated) {
            return getAndSet(terminated);
        }
        return current;
    }
}
