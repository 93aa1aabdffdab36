/*
 * Builds an HTTP request for a URL with an Accept: application/json header plus common, auth and
 * session headers from HeaderProvider. It sends the request through the app's PinnedHttpTransport
 * and lets JsonResponseParser turn the body into the requested class. fetch also adds the given
 * parameters and returns only the body; fetchWithResponse wraps status, message and body in a
 * GenericValue. Both throw AmountParseException with the localized malformed-data message when the
 * parsed body is null.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;

import java.util.List;
import java.util.Map;

@Deprecated
public class RestClient {
    // Requests the url with the given parameters and returns the parsed body
    @Deprecated
    public <T> T fetch(String url, List<NameValuePair> params, Class<T> classType) throws AmountParseException {
        HeaderProvider headerSource = new HeaderProvider();
        final HttpRequest.Builder rb = HttpRequest.builder();
        rb.url = url;
        for(NameValuePair p : params) {
            rb.addParam(p.getName(), p.getValue());
        }
        // The header maps are merged in this order, so a session header overrides an auth or
        // common header of the same name, and any of them can replace the Accept value.
        rb.headers.put("Accept", "application/json");
        Map<String, String> commonHeaders = headerSource.commonHeaders();
        rb.headers.putAll(commonHeaders);
        Map<String, String> authHeaders = headerSource.authHeaders();
        rb.headers.putAll(authHeaders);
        Map<String, String> extraHeaders = headerSource.sessionHeaders();
        rb.headers.putAll(extraHeaders);
        rb.responseParser = new JsonResponseParser<>(classType);

        HttpResponse response = App.get(PinnedHttpTransport.class).execute(rb.build());
        if(response.body == null) throw new AmountParseException(App.context.getString(R.string.err_malformed_data));

        // The unchecked cast relies on the parser built for classType having produced an instance
        // of T.
        return (T)response.body;
    }

    @Deprecated
    public <T> GenericValue<T> fetchWithResponse(String url, Class<T> classType) throws AmountParseException {
        HeaderProvider headerSource = new HeaderProvider();
        final HttpRequest.Builder rb = HttpRequest.newBuilder();
        rb.url = url;
        rb.headers.put("Accept", "application/json");
        Map<String, String> commonHeaders = headerSource.commonHeaders();
        rb.headers.putAll(commonHeaders);
        Map<String, String> authHeaders = headerSource.authHeaders();
        rb.headers.putAll(authHeaders);
        Map<String, String> extraHeaders = headerSource.sessionHeaders();
        rb.headers.putAll(extraHeaders);
        rb.responseParser = new JsonResponseParser<>(classType);

        HttpResponse response = App.get(PinnedHttpTransport.class).execute(rb.build());
        if(response.body == null) throw new AmountParseException(App.context.getString(R.string.err_malformed_data));

        return new GenericValue<T>(response.status, response.message, (T)response.body);
    }
}
