package unnamed;

/**
 * Receives the end of a sync-server request once: the exception that ended it, or its HTTP status.
 */
public interface ResultCallback3 {

    void onResult(AmountParseException exception, Integer status);
}
