package unnamed;

import java.io.IOException;

public final class HttpException extends IOException {
    public HttpException(int i) {
        this("Http request failed", i);
    }

    @Deprecated
    public HttpException(String str) {
        // -1 stands for an unknown status code.
        this(str, -1);
    }

    public HttpException(String str, int i) {
        this(str, i, null);
    }

    /**
     * The message always ends with the status code. For example HttpException(404) gives "Http
     * request failed, status code: 404".
     */
    public HttpException(String str, int i, Throwable th) {
        super(str + ", status code: " + i, th);
    }
}
