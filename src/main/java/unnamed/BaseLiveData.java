package unnamed;

import io.reactivex.exceptions.Exceptions;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A source of values that delivers them to each {@link FlowableSubscriber} that subscribes.
 *
 * @param <T> the value type
 */
public abstract class BaseLiveData<T> implements ResultSource<T> {

    public abstract void subscribeActual(FlowableSubscriber<? super T> observer);

    /**
     * Subscribes the observer. A NullPointerException is passed on as is; any other error is
     * reported and rethrown wrapped in a NullPointerException.
     */
    @Override
    public final void subscribe(final FlowableSubscriber<? super T> observer) {
        Objects.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxErrors.reportUnhandledError(e);
            final NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }

    /**
     * Subscribes callbacks for the values and the error; the result disposes the subscription.
     */
    public final Resettable subscribe(final ThrowingConsumer2<? super T> onNext,
            final ThrowingConsumer2<? super Throwable> onError) {
        final CallbackObserver<T> observer = new CallbackObserver<T>(onNext, onError, new Action() {
            @Override
            public void run() {
            }
        }, new ThrowingConsumer2<Resettable>() {
            @Override
            public void accept(final Resettable d) {
            }
        });
        subscribe(observer);
        return observer;
    }

    /**
     * Subscribes callbacks for the values, the error, the completion and the subscription; the
     * result disposes the subscription.
     */
    public final Resettable subscribe(final ThrowingConsumer2<? super T> onNext,
            final ThrowingConsumer2<? super Throwable> onError, final Action onComplete,
            final ThrowingConsumer2<? super Resettable> onSubscribe) {
        final CallbackObserver<T> observer = new CallbackObserver<T>(onNext, onError, onComplete, onSubscribe);
        subscribe(observer);
        return observer;
    }

    /** Subscribes to this source on the scheduler. */
    public final BaseLiveData<T> subscribeOn(final Scheduler scheduler) {
        Objects.requireNonNull(scheduler, "scheduler is null");
        return new SubscribeOnObservable<T>(this, scheduler);
    }

    /** Delivers the signals of this source on the scheduler, one after the other. */
    public final BaseLiveData<T> observeOn(final Scheduler scheduler) {
        Objects.requireNonNull(scheduler, "scheduler is null");
        final BaseLiveData<T> source = this;
        return new BaseLiveData<T>() {
            @Override
            public void subscribeActual(final FlowableSubscriber<? super T> observer) {
                final Scheduler.Worker worker = scheduler.createWorker();
                source.subscribe(new Relay<T, T>(observer) {
                    @Override
                    public void onNext(final T t) {
                        worker.schedule(new Runnable() {
                            @Override
                            public void run() {
                                if (!done) {
                                    downstream.onNext(t);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        worker.schedule(new Runnable() {
                            @Override
                            public void run() {
                                deliverError(e);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        worker.schedule(new Runnable() {
                            @Override
                            public void run() {
                                deliverComplete();
                            }
                        });
                    }

                    void deliverError(final Throwable e) {
                        super.onError(e);
                        worker.reset();
                    }

                    void deliverComplete() {
                        super.onComplete();
                        worker.reset();
                    }

                    @Override
                    public void reset() {
                        super.reset();
                        worker.reset();
                    }
                });
            }
        };
    }

    /** Calls onSubscribe with the subscription before it reaches the observer. */
    public final BaseLiveData<T> doOnSubscribe(final ThrowingConsumer2<? super Resettable> onSubscribe) {
        Objects.requireNonNull(onSubscribe, "onSubscribe is null");
        final BaseLiveData<T> source = this;
        return new BaseLiveData<T>() {
            @Override
            public void subscribeActual(final FlowableSubscriber<? super T> observer) {
                source.subscribe(new Relay<T, T>(observer) {
                    @Override
                    public void onSubscribe(final Resettable d) {
                        try {
                            onSubscribe.accept(d);
                        } catch (Throwable e) {
                            Exceptions.throwIfFatal(e);
                            d.reset();
                            downstream.onSubscribe(EmptyDisposable.INSTANCE);
                            downstream.onError(e);
                            done = true;
                            return;
                        }
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(final T t) {
                        if (!done) {
                            downstream.onNext(t);
                        }
                    }
                });
            }
        };
    }

    /** Only the values that pass the predicate. */
    public final BaseLiveData<T> filter(final Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate, "predicate is null");
        return new FilterObservable<T>(this, predicate);
    }

    /** Each value passed through mapper; a failing or null mapping ends the stream with an error. */
    public final <R> BaseLiveData<R> map(final ThrowingFunction<? super T, ? extends R> mapper) {
        Objects.requireNonNull(mapper, "mapper is null");
        final BaseLiveData<T> source = this;
        return new BaseLiveData<R>() {
            @Override
            public void subscribeActual(final FlowableSubscriber<? super R> observer) {
                source.subscribe(new Relay<T, R>(observer) {
                    @Override
                    public void onNext(final T t) {
                        if (done) {
                            return;
                        }
                        final R v;
                        try {
                            v = Objects.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
                        } catch (Throwable e) {
                            Exceptions.throwIfFatal(e);
                            upstream.reset();
                            onError(e);
                            return;
                        }
                        downstream.onNext(v);
                    }
                });
            }
        };
    }

    /**
     * Each value mapped to a source whose values are all delivered; ends when this source and
     * every mapped source have completed, or with the first error.
     */
    public final <R> BaseLiveData<R> flatMap(final ThrowingFunction<? super T, ? extends BaseLiveData<? extends R>> mapper) {
        Objects.requireNonNull(mapper, "mapper is null");
        final BaseLiveData<T> source = this;
        return new BaseLiveData<R>() {
            @Override
            public void subscribeActual(final FlowableSubscriber<? super R> observer) {
                // One count for this source and one for each mapped source still running.
                final AtomicInteger active = new AtomicInteger(1);
                source.subscribe(new Relay<T, R>(observer) {
                    @Override
                    public void onNext(final T t) {
                        if (done) {
                            return;
                        }
                        final BaseLiveData<? extends R> inner;
                        try {
                            inner = Objects.requireNonNull(mapper.apply(t), "The mapper returned a null source");
                        } catch (Throwable e) {
                            Exceptions.throwIfFatal(e);
                            upstream.reset();
                            onError(e);
                            return;
                        }
                        active.incrementAndGet();
                        final Relay<T, R> outer = this;
                        inner.subscribe(new FlowableSubscriber<R>() {
                            @Override
                            public void onSubscribe(final Resettable d) {
                            }

                            @Override
                            public void onNext(final R r) {
                                synchronized (outer) {
                                    if (!outer.done) {
                                        outer.downstream.onNext(r);
                                    }
                                }
                            }

                            @Override
                            public void onError(final Throwable e) {
                                outer.upstream.reset();
                                outer.onError(e);
                            }

                            @Override
                            public void onComplete() {
                                if (active.decrementAndGet() == 0) {
                                    outer.onComplete();
                                }
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        if (active.decrementAndGet() == 0) {
                            super.onComplete();
                        }
                    }
                });
            }
        };
    }

    /** Passes the signals of an upstream on to the downstream, each terminal signal once. */
    abstract static class Relay<T, R> implements FlowableSubscriber<T>, Resettable {
        final FlowableSubscriber<? super R> downstream;
        Resettable upstream;
        boolean done;

        Relay(final FlowableSubscriber<? super R> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(final Resettable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public synchronized void onError(final Throwable e) {
            if (this.done) {
                RxErrors.reportUnhandledError(e);
                return;
            }
            this.done = true;
            this.downstream.onError(e);
        }

        @Override
        public synchronized void onComplete() {
            if (!this.done) {
                this.done = true;
                this.downstream.onComplete();
            }
        }

        @Override
        public void reset() {
            this.upstream.reset();
        }

        @Override
        public boolean isActive() {
            return this.upstream.isActive();
        }
    }
}
