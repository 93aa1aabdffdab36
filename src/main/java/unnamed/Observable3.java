/*
 * Base for a Reactive Streams publisher. Subclasses implement subscribeActual, and subscribe wraps
 * it so that only a NullPointerException can escape. Fatal errors are rethrown by
 * Exceptions.throwIfFatal; any other throwable is reported to RxErrors and then rethrown as an NPE
 * that carries the original throwable as its cause.
 */
package unnamed;

import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.Exceptions;

import org.reactivestreams.Subscriber;

import java.util.Objects;

/**
 * @param <T> the value type
 */
public abstract class Observable3<T> {

    public static final int BUFFER_SIZE;

    static {
        // Reads the rx2.buffer-size system property, falling back to 128 when it is absent, then
        // raises it to at least 1; for example, a property of 0 gives 1.
        BUFFER_SIZE = Math.max(1, Integer.getInteger("rx2.buffer-size", 128));
    }

    public abstract void subscribeActual(Subscriber<? super T> subscriber);

    public final void subscribe(FlowableSubscriber<? super T> subscriber) {
        Objects.requireNonNull(subscriber, "s is null");
        try {
            subscribeActual(subscriber);
        } catch (NullPointerException e) {
            // A NullPointerException is rethrown unchanged, without being reported.
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxErrors.reportUnhandledError(e);
            // other exceptions may not be thrown here, so wrap the cause in an NPE
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }

}
