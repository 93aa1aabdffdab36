/*
 * An exception that carries a Status and builds its message as "code: message". For example, code
 * 8 with a null status message gives "8: ".
 */
package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * {@link Exception} carrying a {@link Status}
 */
public class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super(buildMessage(status));
        this.status = status;
    }

    private static String buildMessage(Status status) {
        int statusCode = status.getStatusCode();
        String statusMessage = status.getStatusMessage();
        return statusCode + ": " + (statusMessage == null ? "" : statusMessage);
    }
}
