package unnamed;

/**
 * No session could be opened without the user: offline, or the PIN prompt was cancelled.
 */
public class LoginRequiredException extends AmountParseException {
    public LoginRequiredException(String message) {
        super(message);
    }
}
