/*
 * Single-value operator that subscribes a MapSingleObserver to the source for each downstream
 * observer. The observer runs the mapper on the success value and forwards the result, or routes
 * any mapper failure into the downstream onError.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;

import java.util.Objects;

/**
 * Maps the success value of the source {@link ValueSource} into a value
 * of another type by using a mapper function.
 *
 * @param <T> the source value type
 * @param <R> the result value type
 */
public final class MapSingle<T, R> extends Observable2<R> {

    public final Observable2<? extends T> source;

    public final ThrowingFunction<? super T, ? extends R> mapper;

    public MapSingle(Observable2<? extends T> source, ThrowingFunction<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(final SingleObserver<? super R> t) {
        // Each subscription gets its own observer, and an observer holds only its two final
        // fields, so nothing is shared between subscribers.
        source.subscribe(new MapSingleObserver<T, R>(t, mapper));
    }

    public static final class MapSingleObserver<T, R> implements SingleObserver<T> {

        public final SingleObserver<? super R> downstream;

        public final ThrowingFunction<? super T, ? extends R> mapper;

        public MapSingleObserver(SingleObserver<? super R> t, ThrowingFunction<? super T, ? extends R> mapper) {
            this.downstream = t;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Resettable d) {
            // The upstream Resettable is passed through unchanged, so downstream holds the
            // source's own Resettable.
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {
            R v;

            try {
                // A null mapper result becomes a NullPointerException that is delivered through
                // onError. Fatal errors are rethrown by throwIfFatal instead, and the return keeps
                // onSuccess from also firing after onError.
                v = Objects.requireNonNull(mapper.apply(value), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                onError(ex);
                return;
            }

            downstream.onSuccess(v);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

    }
}
