/*
 * Function contract whose apply may pass any checked Exception on to its caller.
 */
package unnamed;

public interface ThrowingFunction<T, R> {
    R apply(T t) throws Exception;
}
