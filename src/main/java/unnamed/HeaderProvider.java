package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The header groups a bank-server request merges in: common, auth and session headers. The app
 * sends its session in the parameters, so only the common group carries a header.
 */
public class HeaderProvider {

    public Map<String, String> commonHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        return headers;
    }

    public Map<String, String> authHeaders() {
        return Collections.emptyMap();
    }

    public Map<String, String> sessionHeaders() {
        return Collections.emptyMap();
    }

    /** The common group, as the reports uploads ask for it. */
    public Map<String, String> getHeaders() {
        return commonHeaders();
    }

    public Map<String, String> getAdditionalHeaders() {
        return authHeaders();
    }

    /** The value of a single-header provider such as UserAgentHeader. */
    public String getHeaderValue() {
        return null;
    }
}
