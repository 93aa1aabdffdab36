package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * Headers PinnedHttpTransport adds to every request of the main process.
 */
public final class DefaultHeaders {
    public static final Map<String, String> HEADERS = Collections.singletonMap("Accept-Charset", "UTF-8");

    private DefaultHeaders() {
    }
}
