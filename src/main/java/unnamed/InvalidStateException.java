/*
 * Unchecked exception that carries only a message describing the bad state.
 */
package unnamed;

public final class InvalidStateException extends RuntimeException {
    public InvalidStateException(final String message) {
        super(message);
    }
}
