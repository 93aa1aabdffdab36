package unnamed;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Default callbacks for subscriptions, a background scheduler, and the sizes of the coroutine
 * worker pool.
 */
public final class SchedulerDefaults {

    /** Does nothing with what it is given. */
    public static final class EmptyConsumer implements ThrowingConsumer2<Object> {
        @Override
        public void accept(final Object value) {
        }
    }

    /** Hands out the value it holds, e.g. the error of an error source. */
    public static final class ErrorHolder<T> implements Callable<T> {
        public final T value;

        public ErrorHolder(final T value) {
            this.value = value;
        }

        @Override
        public T call() {
            return this.value;
        }
    }

    public static final EmptyConsumer EMPTY_CONSUMER = new EmptyConsumer();
    public static final ThrowingConsumer2<Object> ON_SUBSCRIBE = EMPTY_CONSUMER;
    public static final ThrowingConsumer2<Object> onSubscribe = ON_SUBSCRIBE;

    public static final Action EMPTY_ACTION = new Action() {
        @Override
        public void run() {
        }
    };
    public static final Action ON_COMPLETE = EMPTY_ACTION;
    public static final Action onComplete = EMPTY_ACTION;

    /** For subscriptions that handle no error: the error is reported as unhandled. */
    public static final ThrowingConsumer2<Throwable> ON_ERROR = new ThrowingConsumer2<Throwable>() {
        @Override
        public void accept(final Throwable error) {
            RxErrors.reportUnhandledError(new OnErrorNotImplementedException(error));
        }
    };
    public static final ThrowingConsumer2<Throwable> onError = ON_ERROR;

    public static final Runnable EMPTY_TASK = new Runnable() {
        @Override
        public void run() {
        }
    };

    public static final Scheduler background = new NewThreadScheduler();

    public static final int CORE_POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());
    public static final int MAX_POOL_SIZE = (1 << 21) - 2;
    public static final long IDLE_WORKER_KEEP_ALIVE_NS = TimeUnit.SECONDS.toNanos(60L);

    private SchedulerDefaults() {
    }
}
