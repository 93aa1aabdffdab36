package unnamed;

import io.reactivex.exceptions.Exceptions;

import java.util.Objects;

/**
 * A source of exactly one value or an error, delivered to each {@link SingleObserver}.
 *
 * @param <T> the value type
 */
public abstract class Observable2<T> {

    public abstract void subscribeActual(SingleObserver<? super T> observer);

    /**
     * Subscribes the observer. A NullPointerException is passed on as is; any other error is
     * reported and rethrown wrapped in a NullPointerException.
     */
    public final void subscribe(final SingleObserver<? super T> observer) {
        Objects.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            final NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
    }
}
