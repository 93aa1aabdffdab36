package unnamed;

/**
 * Makes the bank repository for one API configuration; failures go to the given error mapper.
 */
public class RepositoryFactory {
    public final SwitchCallback errorMapper;

    public RepositoryFactory(SwitchCallback errorMapper) {
        this.errorMapper = errorMapper;
    }

    public BankRepository create(ApiConfig config) {
        return new BankRepository() {
        };
    }

    /**
     * A completion source that runs the given code for each observer, with an emitter that completes or
     * fails it.
     */
    public static AbstractObservable create(final ThrowingConsumer<CompletionEmitter> source) {
        java.util.Objects.requireNonNull(source, "source is null");
        return new AbstractObservable() {
            @Override
            public void subscribeActual(CompletionObserver observer) {
                Emitter parent = new Emitter(observer);
                observer.onSubscribe(parent);
                try {
                    source.accept(parent);
                } catch (Throwable ex) {
                    io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
                    parent.onError(ex);
                }
            }
        };
    }

    /** The emitter of {@link #create(ThrowingConsumer)}: passes one completion or error on, unless disposed. */
    public static final class Emitter extends java.util.concurrent.atomic.AtomicReference<Resettable>
            implements CompletionEmitter, Resettable {
        public final CompletionObserver downstream;

        public Emitter(CompletionObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void complete() {
            if (get() != DisposableHelper.DISPOSED && getAndSet(DisposableHelper.DISPOSED) != DisposableHelper.DISPOSED) {
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            if (get() != DisposableHelper.DISPOSED && getAndSet(DisposableHelper.DISPOSED) != DisposableHelper.DISPOSED) {
                downstream.onError(t);
            } else {
                RxErrors.reportUnhandledError(t);
            }
        }

        @Override
        public boolean isDisposed() {
            return get() == DisposableHelper.DISPOSED;
        }

        @Override
        public void reset() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isActive() {
            return isDisposed();
        }
    }
}
