package unnamed;

/**
 * The general error of the bank-server client: network, TLS, parse and server status failures.
 * code holds the server's status code when the server refused a call, else null. Unchecked, as
 * the callables and Kotlin callers that pass it on declare other or no exceptions.
 */
public class AmountParseException extends RuntimeException {

    public final String code;

    public AmountParseException() {
        this.code = null;
    }

    public AmountParseException(String message) {
        super(message);
        this.code = null;
    }

    public AmountParseException(Throwable cause) {
        super(cause);
        this.code = null;
    }

    public AmountParseException(String message, Throwable cause) {
        super(message, cause);
        this.code = null;
    }

    public AmountParseException(String code, String message) {
        this(message, code, null);
    }

    public AmountParseException(String message, String code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public String getErrorText() {
        return getMessage();
    }
}
