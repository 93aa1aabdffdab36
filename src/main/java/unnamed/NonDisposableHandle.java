/*
 * A shared singleton whose dispose does nothing and whose handleError always declines the error by
 * returning false.
 */
package unnamed;

public final class NonDisposableHandle implements Disposable, ThrowableHandler2 {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override // unnamed.Disposable
    public void dispose() {
    }

    @Override // unnamed.ThrowableHandler2
    public boolean handleError(Throwable cause) {
        return false;
    }

    public String toString() {
        return "NonDisposableHandle";
    }
}
