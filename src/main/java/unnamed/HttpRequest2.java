/*
 * Holds an HTTP request's URL, method, headers and tags. The constructor rejects a null for any of
 * these four with Kotlin's parameter checks; the `companionHolder` argument is not stored.
 * `toString` builds a readable summary from the stored fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class HttpRequest2 {

    public final RequestUrl url;

    public final String method;
    public final RequestHeaders headers;
    public final Map<Class<?>, Object> tags;

    public HttpRequest2(RequestUrl url, String method, RequestHeaders headers, CompanionHolder companionHolder, Map<Class<?>, ? extends Object> tags) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(headers, "headers");
        Intrinsics.checkNotNullParameter(tags, "tags");
        this.url = url;
        this.method = method;
        this.headers = headers;
        // The incoming map is stored by reference under a widened value type, so later changes
        // made by the caller through the same map show up here.
        this.tags = (Map<Class<?>, Object>) tags;
    }

    @Override
    public String toString() {
        StringBuilder builder = CategoryUiHelpers.newBuilder("Request{method=");
        builder.append(this.method);
        builder.append(", url=");
        builder.append(this.url);
        // The headers section is written only when at least one header exists, and the tags
        // section only when the map is non-empty. A request with neither prints just the method
        // and URL inside the braces.
        if (this.headers.size() != 0) {
            builder.append(", headers=[");
            int index = 0;
            for (Object item : (Iterable<?>) this.headers) {
                int nextIndex = index + 1;
                // `index` can only become negative if the counter overflows int. Once it does, the
                // loop stops through the overflow helper instead of writing a wrong separator.
                if (index < 0) {
                    CollectionChecks.throwIndexOverflow();
                    throw null;
                }
                // Each header element is handled as a pair whose first and second values are the
                // name and value strings. These are passed to `appendAll` together with a ':'
                // separator.
                ConnectionUtils<?, ?> pair = (ConnectionUtils<?, ?>) item;
                String name = (String) pair.first;
                String value = (String) pair.second;
                // A ", " is placed before every header except the first. Two headers therefore
                // appear as one entry, a comma, then the other entry.
                if (index > 0) {
                    builder.append(", ");
                }
                Asn1Utils.appendAll(builder, name, ':', value);
                index = nextIndex;
            }
            builder.append(']');
        }
        if (!this.tags.isEmpty()) {
            builder.append(", tags=");
            builder.append(this.tags);
        }
        builder.append('}');
        String result = builder.toString();
        // Keeps the non-null contract of the Kotlin-style API: the built string is checked before
        // it is returned.
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder().apply(builderAction).toString()");
        return result;
    }
}
