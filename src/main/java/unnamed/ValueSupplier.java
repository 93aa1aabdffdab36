/*
 * Generic single-method supplier: get returns a value of type T.
 */
package unnamed;

public interface ValueSupplier<T> {
	T get();
}
