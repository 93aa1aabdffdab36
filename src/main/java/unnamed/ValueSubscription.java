/*
 * Delivers one value to a subscriber, pushed by run or, after synchronous fusion, taken by one
 * poll. The AtomicInteger state means 0 not started, 1 fused with value ready, 2 emitting from
 * run, 3 finished or cancelled.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class ValueSubscription<T> extends AtomicInteger implements FuseableQueue<T>, Runnable {

	public final FlowableSubscriber<? super T> downstream;
	public final T value;

	public ValueSubscription(FlowableSubscriber<? super T> downstream, T value) {
		this.downstream = downstream;
		this.value = value;
	}

	@Override
	public int requestFusion(int mode) {
		// Only synchronous fusion (mode 1) is supported; 0 means no fusion.
		if ((mode & 1) != 0) {
			lazySet(1);
			return 1;
		}
		return 0;
	}

	@Override
	public boolean offer(T item) {
		throw new UnsupportedOperationException("Should not be called!");
	}

	@Override
	public T poll() throws Exception {
		// Returns the value once, then moves to 3 so later polls return null.
		if (get() == 1) {
			lazySet(3);
			return value;
		}
		return null;
	}

	@Override
	public boolean isEmpty() {
		return get() != 1;
	}

	@Override
	public void clear() {
		lazySet(3);
	}

	@Override
	public boolean isDisposed() {
		return get() == 3;
	}

	@Override
	public void dispose() {
		set(3);
	}

	@Override
	public void run() {
		// compareAndSet from 0 to 2 lets only one run call emit; onComplete follows onNext only if
		// dispose did not set the state to 3 meanwhile.
		if (get() == 0 && compareAndSet(0, 2)) {
			downstream.onNext(value);
			if (get() == 2) {
				lazySet(3);
				downstream.onComplete();
			}
		}
	}
}
