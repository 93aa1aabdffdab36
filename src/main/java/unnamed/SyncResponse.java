package unnamed;

/**
 * Outcome of a change-set upload: the HTTP status and the SyncStatus the server sent, or the
 * exception that stopped it. errorCode is the status of an answer outside 2xx.
 */
public class SyncResponse {
    public final Integer statusCode;
    public final Integer errorCode;
    public final Exception error;
    public final Object payload;
    public final SyncStatus status;

    public SyncResponse(Exception error) {
        this.statusCode = null;
        this.errorCode = null;
        this.error = error;
        this.payload = null;
        this.status = null;
    }

    public SyncResponse(AsyncResult<?> result) {
        this.error = result.exception;
        this.statusCode = result.isSuccessful() ? result.code : null;
        this.errorCode = (statusCode != null && (statusCode < 200 || statusCode > 299)) ? statusCode : null;
        this.payload = result.data;
        this.status = result.data instanceof SyncStatus ? (SyncStatus) result.data : null;
    }

    public boolean isSuccess() {
        return error == null && statusCode != null && errorCode == null;
    }

    /** The server answered with success, so the returned status can be relied on. */
    public boolean isConclusive() {
        return isSuccess();
    }
}
