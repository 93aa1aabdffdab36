package unnamed;

/**
 * Receives the outcome of a server request: the HTTP status code and the decoded body, or the
 * exception that ended it.
 */
public interface ResultListener5<T> {

    void onResponse(int code, T data);

    void onFailure(AmountParseException exception);
}
