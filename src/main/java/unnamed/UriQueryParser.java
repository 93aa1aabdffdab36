package unnamed;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Builds a URL query string ("a=1&b=2") from name/value pairs; a null value becomes an empty one.
 */
public final class UriQueryParser {
    private UriQueryParser() {
    }

    public static String encode(List<Pair<String, String>> params, String charset) {
        StringBuilder query = new StringBuilder();
        try {
            for (Pair<String, String> param : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.first, charset)).append('=');
                if (param.second != null) {
                    query.append(URLEncoder.encode(param.second, charset));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return query.toString();
    }
}
