package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One call to a server, as PinnedHttpTransport sends it: the parameters are already in the url's
 * query string, and decoder reads the answer's body (none when null).
 */
public class HttpRequest<T> {
    public final String method;
    public final String url;
    public final Map<String, String> headers;
    public final ExportableContent body;
    public final ResponseType<T> decoder;
    public final boolean sessionRequired;
    public final boolean signed;
    public final boolean forceRefresh;

    public HttpRequest(String method, String url, Map<String, String> headers, List<Pair<String, String>> params,
                       ExportableContent body, ResponseType<T> decoder, Boolean sessionRequired, Boolean signed) {
        this(method, withQuery(url, params), headers, body, decoder,
                Boolean.TRUE.equals(sessionRequired), Boolean.TRUE.equals(signed), false);
    }

    private HttpRequest(String method, String url, Map<String, String> headers, ExportableContent body,
                        ResponseType<T> decoder, boolean sessionRequired, boolean signed, boolean forceRefresh) {
        this.method = method;
        this.url = url;
        this.headers = headers != null ? Collections.unmodifiableMap(new HashMap<>(headers)) : Collections.<String, String>emptyMap();
        this.body = body;
        this.decoder = decoder;
        this.sessionRequired = sessionRequired;
        this.signed = signed;
        this.forceRefresh = forceRefresh;
    }

    /** The url with the parameters appended to its query string. */
    static String withQuery(String url, List<Pair<String, String>> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        String query = UriQueryParser.encode(params, "UTF-8");
        return url + (url.endsWith("?") || url.endsWith("&") ? "" : url.contains("?") ? "&" : "?") + query;
    }

    /** Sends GET without a body, POST with one. */
    public static <T> Builder<T> builder() {
        return new Builder<>(null);
    }

    public static <T> Builder<T> newBuilder() {
        return new Builder<>(null);
    }

    public static <T> Builder<T> newGetBuilder() {
        return new Builder<>("GET");
    }

    public static <T> Builder<T> newPostBuilder() {
        return new Builder<>("POST");
    }

    /**
     * Collects a request. url and endpoint, and responseType, responseParser and decoder, are the
     * names that callers set; build takes the first one set.
     */
    public static class Builder<T> {
        public String method;
        public String url;
        public String endpoint;
        public final Map<String, String> headers = new HashMap<>();
        public List<Pair<String, String>> params = new ArrayList<>();
        public ExportableContent body;
        public ResponseType<T> responseType;
        public ResponseType<T> responseParser;
        public ResponseType<T> decoder;
        public boolean sessionRequired;
        public boolean signed;
        public boolean forceRefresh;

        public Builder(String method) {
            this.method = method;
        }

        public Builder<T> addParam(String name, String value) {
            if (params == null) {
                params = new ArrayList<>();
            }
            params.add(new Pair<>(name, value));
            return this;
        }

        public Builder<T> addParameter(String name, String value) {
            return addParam(name, value);
        }

        public Builder<T> param(String name, String value) {
            return addParam(name, value);
        }

        public Builder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> putHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder<T> putAuthorizationHeader(String value) {
            return putHeader("Authorization", value);
        }

        public Builder<T> putContentTypeHeader(String value) {
            return putHeader("Content-Type", value);
        }

        public Builder<T> setResponseType(Class<T> type) {
            this.responseType = new ResponseType<>(type);
            return this;
        }

        public HttpRequest<T> build() {
            String target = url != null ? url : endpoint;
            ResponseType<T> parser = responseType != null ? responseType : responseParser != null ? responseParser : decoder;
            String verb = method != null ? method : body != null ? "POST" : "GET";
            return new HttpRequest<>(verb, withQuery(target, params), headers, body, parser,
                    sessionRequired, signed, forceRefresh);
        }
    }
}
