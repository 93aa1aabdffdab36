package unnamed;

import io.reactivex.exceptions.Exceptions;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Base class for sources that deliver their events to a {@link CompletionObserver}.
 */
public abstract class AbstractObservable implements CompletionSource {


    /**
     * Delivers the events of this source to the given observer.
     *
     * @param observer the incoming observer
     */
    public abstract void subscribeActual(CompletionObserver observer);

    /**
     * Subscribes the observer. A NullPointerException is passed on as is; any other error is
     * reported and rethrown wrapped in a NullPointerException.
     */
    public final void subscribe(CompletionObserver observer) {
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxErrors.reportUnhandledError(ex);
            NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            npe.initCause(ex);
            throw npe;
        }
    }

    public final AbstractObservable subscribeOn(Scheduler scheduler) {
        // The scheduler must be non-null. This source stays unchanged, and a new wrapper is
        // returned.
        Objects.requireNonNull(scheduler, "scheduler is null");
        return new SubscribeOnObserver(this, scheduler);
    }
}
