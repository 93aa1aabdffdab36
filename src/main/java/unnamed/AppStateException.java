package unnamed;

/**
 * Unchecked IllegalStateException that carries only a message.
 */
public final class AppStateException extends java.lang.IllegalStateException {
    public AppStateException(java.lang.String s) {
        super(s);
    }
}
