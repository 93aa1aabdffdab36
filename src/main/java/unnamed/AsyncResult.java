package unnamed;

/**
 * The outcome of a server request: the HTTP status code and the decoded body, or the exception
 * that ended the request.
 */
public class AsyncResult<T> implements ApiResponse {

    public final int code;
    public final T data;
    public final AmountParseException exception;

    public AsyncResult(final int code, final T data) {
        this.code = code;
        this.data = data;
        this.exception = null;
    }

    public AsyncResult(final AmountParseException exception) {
        this.code = 0;
        this.data = null;
        this.exception = exception;
    }

    /** Whether the request got an answer rather than an exception. */
    public boolean isSuccessful() {
        return this.exception == null;
    }

    public boolean hasValue() {
        return this.data != null;
    }

    public T getValue() {
        return this.data;
    }

    public int getCode() {
        return this.code;
    }

    /** The sync server answers 401 to a request whose session has ended. */
    @Override
    public boolean isSessionExpired() {
        return this.code == 401;
    }
}
