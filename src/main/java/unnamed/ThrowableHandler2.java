/*
 * Disposable handler whose handleError takes a Throwable and returns a boolean result.
 */
package unnamed;

public interface ThrowableHandler2 extends Disposable {

    boolean handleError(Throwable Error);
}
