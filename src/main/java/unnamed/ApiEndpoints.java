/*
 * Joins relative paths to service base URLs. Subclasses supply one base URL per service. The two
 * build methods turn the mbs or reports base into a string and append the given uri.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.net.URL;

public abstract class ApiEndpoints {
    public final EndpointConfig config = EndpointConfig.Companion.current;
    public final AppleMusicEnv defaults = ((AppleMusicEnv.Companion) null).current;

    public final String buildMbsUrl(String uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        String baseUrl = this.createMbsBaseUrl().toString();
        Intrinsics.checkNotNullExpressionValue(baseUrl, "createMbsBaseUrl().toString()");
        // A slash is added only when it is missing, so bases ending in /api and in /api/ both give
        // /api/v1 for uri v1. A uri that starts with a slash still yields a double slash.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }

        return baseUrl + uri;
    }

    public final String buildReportsUrl(String uri) {
        String baseUrl = this.createReportsBaseUrl().toString();
        Intrinsics.checkNotNullExpressionValue(baseUrl, "createReportsBaseUrl().toString()");
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }

        return baseUrl + uri;
    }

    public abstract URL createMbsBaseUrl();

    public abstract URL createReportsBaseUrl();

    public abstract URL createApiBaseUrl();

    public abstract URL createDataBaseUrl();

    public abstract URL createSyncBoxBaseUrl();

    public abstract URL createWorldOfAdvantageURL();
}
