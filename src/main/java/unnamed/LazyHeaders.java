package unnamed;

import com.bumptech.glide.load.model.LazyHeaderFactory;

import com.bumptech.glide.load.model.Headers;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The header map is built from the factories only once, on the first getHeaders call, and the same
 * map is returned afterwards.
 */
public final class LazyHeaders implements Headers {

    public final Map<String, List<LazyHeaderFactory>> headers;
    public volatile Map<String, String> cachedHeaders;

    public LazyHeaders(Map<String, List<LazyHeaderFactory>> headers) {
        this.headers = Collections.unmodifiableMap(headers);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Double-checked locking. The field is volatile, so other threads see a fully built map,
        // and buildHeaders runs at most once.
        if (cachedHeaders == null) {
            synchronized (this) {
                if (cachedHeaders == null) {
                    cachedHeaders = Collections.unmodifiableMap(buildHeaders());
                }
            }
        }
        return cachedHeaders;
    }

    public final Map<String, String> buildHeaders() {
        Map<String, String> result = new HashMap<String, String>();
        for (Map.Entry<String, List<LazyHeaderFactory>> entry : headers.entrySet()) {
            String value = buildHeaderValue(entry.getValue());
            // Keys whose joined value is empty are left out of the map entirely.
            if (!TextUtils.isEmpty(value)) {
                result.put(entry.getKey(), value);
            }
        }
        return result;
    }

    private String buildHeaderValue(List<LazyHeaderFactory> headerFactories) {
        StringBuilder sb = new StringBuilder();
        // Null or empty factory output is skipped. Non-empty parts are joined with commas, so "a"
        // and "b" give "a,b".
        for (int i = 0, size = headerFactories.size(); i < size; i++) {
            final String header = headerFactories.get(i).buildHeader();
            if (!TextUtils.isEmpty(header)) {
                sb.append(header);
                if (i != headerFactories.size() - 1) {
                    sb.append(',');
                }
            }
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LazyHeaders) {
            final LazyHeaders other = (LazyHeaders) o;
            return headers.equals(other.headers);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return headers.hashCode();
    }

    @Override
    public String toString() {
        return "LazyHeaders{" +
                "headers=" + headers +
                '}';
    }

    public static final class StringHeaderFactory implements LazyHeaderFactory {
        public final String value;

        public StringHeaderFactory(String value) {
            this.value = value;
        }

        @Override
        public String buildHeader() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof StringHeaderFactory) {
                final StringHeaderFactory other = (StringHeaderFactory) o;
                return value.equals(other.value);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "StringHeaderFactory{" +
                    "value='" + value + '\'' +
                    '}';
        }
    }

    public static final class DefaultHeaders {

        /**
         * Built once, when the class loads, and shared by every DefaultHeaders instance.
         */
        public static final Map<String, List<LazyHeaderFactory>> DEFAULT_HEADERS = generateDefaultHeaders();

        public Map<String, List<LazyHeaderFactory>> headers = DEFAULT_HEADERS;

        private static Map<String, List<LazyHeaderFactory>> generateDefaultHeaders() {
            String userAgent = System.getProperty("http.agent");
            if (!TextUtils.isEmpty(userAgent)) {
                final int length = userAgent.length();
                final StringBuilder sb = new StringBuilder(userAgent.length());
                for (int i = 0; i < length; i++) {
                    char c = userAgent.charAt(i);
                    // Every character outside printable ASCII, except tab, becomes '?'. For
                    // example, "é" turns into "?", which keeps the header value within ASCII.
                    if ((c > 0x1f || c == '\t') && c < 0x7f) {
                        sb.append(c);
                    } else {
                        sb.append('?');
                    }
                }
                userAgent = sb.toString();
            }
            Map<String, List<LazyHeaderFactory>> headers = new HashMap<String,
                    List<LazyHeaderFactory>>(2);

            // If http.agent is absent or empty, no User-Agent entry is added and the map stays
            // empty.
            if (!TextUtils.isEmpty(userAgent)) {
                headers.put("User-Agent",
                        Collections.<LazyHeaderFactory>singletonList(new StringHeaderFactory(userAgent)));
            }
            return Collections.unmodifiableMap(headers);
        }
    }
}
