package unnamed;

/**
 * A login was refused moments ago; delay is how many milliseconds to wait before the next try.
 */
public class RetryLaterException extends AmountParseException {
    public final long delay;

    public RetryLaterException(long delay, String message) {
        super(message);
        this.delay = delay;
    }
}
