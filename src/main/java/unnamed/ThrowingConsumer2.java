/*
 * Consumer whose accept may throw any checked Exception to its caller.
 */
package unnamed;

public interface ThrowingConsumer2<T> {

  void accept(T t) throws Exception;

}
