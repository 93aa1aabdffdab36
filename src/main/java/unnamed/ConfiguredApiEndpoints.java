package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The base URLs of the bank server, the sync server and the reports backend, from the settings
 * file (see EndpointConfig).
 */
public class ConfiguredApiEndpoints extends ApiEndpoints {

    private URL url(String key) {
        try {
            return new URL(config.get(key));
        } catch (MalformedURLException e) {
            throw new IllegalStateException("setting " + key + " is not a URL", e);
        }
    }

    @Override
    public URL createMbsBaseUrl() {
        return url("mbs.url");
    }

    @Override
    public URL createReportsBaseUrl() {
        return url("reports.url");
    }

    @Override
    public URL createApiBaseUrl() {
        return url("api.url");
    }

    @Override
    public URL createDataBaseUrl() {
        return url("data.url");
    }

    @Override
    public URL createSyncBoxBaseUrl() {
        return url("syncbox.url");
    }

    @Override
    public URL createWorldOfAdvantageURL() {
        return url("woa.url");
    }
}
