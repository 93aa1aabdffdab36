/*
 * A base ValueCallback2 whose test method is final and always throws
 * UnsupportedOperationException.
 */
package unnamed;

public abstract class UnsupportedPredicate<T> implements ValueCallback2<T> {
	@Override
	public final boolean test(T value) {
        throw new UnsupportedOperationException("Should not be called");
	}
}
