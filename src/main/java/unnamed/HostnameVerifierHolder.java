package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * The platform's strict host name check, set on every pinned connection.
 */
public final class HostnameVerifierHolder {
    public static final HostnameVerifier INSTANCE = HttpsURLConnection.getDefaultHostnameVerifier();

    private HostnameVerifierHolder() {
    }
}
