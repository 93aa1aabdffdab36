package unnamed;

/**
 * An answer of the bank server that can tell an expired session.
 */
public interface ApiResponse {
    boolean isSessionExpired();
}
