package unnamed;

/**
 * The SCA login was refused for its credentials; code is the server's status code.
 */
public class ScaLoginWrongCredentialsException extends AmountParseException {
    public ScaLoginWrongCredentialsException(String code, String message) {
        super(code, message);
    }
}
