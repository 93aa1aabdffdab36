/*
 * Callback with one method that takes a single value and may throw any checked exception.
 */
package unnamed;

public interface ThrowingConsumer<T> {
  void accept(T emitter) throws Exception;
}
