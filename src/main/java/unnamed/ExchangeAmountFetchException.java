package unnamed;

/**
 * Thrown when the securities transactions or the securities accounts come back invalid.
 */
public class ExchangeAmountFetchException extends Exception {
}
