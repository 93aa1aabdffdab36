/*
 * Signals a failed HTTP request as an IOException; every constructor leads into the last one,
 * which appends ", status code: " and the code to the message.
 */
package unnamed;

import java.io.IOException;

public final class HttpException extends IOException {
    public HttpException(int statusCode) {
        this("Http request failed", statusCode);
    }

    @Deprecated
    public HttpException(String message) {
        // Uses -1 when no status code is given.
        this(message, -1);
    }

    public HttpException(String message, int statusCode) {
        this(message, statusCode, null);
    }

    public HttpException(String message, int statusCode, Throwable cause) {
        super(message + ", status code: " + statusCode, cause);
    }
}
