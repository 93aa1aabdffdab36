package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A server's answer: status line, headers and the decoded body (body and data are the same).
 */
public class HttpResponse {
    public final HttpRequest request;
    public final int statusCode;
    public final int status;
    public final String message;
    public final Map<String, List<String>> headers;
    public final Object body;
    public final Object data;

    public HttpResponse(HttpRequest request, int statusCode, String message, Map<String, List<String>> headers, Object body) {
        this.request = request;
        this.statusCode = statusCode;
        this.status = statusCode;
        this.message = message;
        this.headers = headers != null ? headers : Collections.<String, List<String>>emptyMap();
        this.body = body;
        this.data = body;
    }

    /** The first value of the header, matched without regard to case; null when absent. */
    public String getHeader(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }
}
