package unnamed;

import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a URL query string ("a=1&b=2") from name/value pairs; a null value becomes an empty one.
 * Parses one back, decoding it in a given charset.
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

    /**
     * The name/value pairs of the URI's query, in order ("a=1&b" gives a=1 and b=""). Escapes are
     * decoded strictly in the charset, so bytes that are not valid in it throw
     * CharacterCodingException and the caller can try another charset.
     */
    public static List<NameValuePair> parseQuery(URI uri, String charset)
            throws UnsupportedEncodingException, CharacterCodingException {
        if (!Charset.isSupported(charset)) {
            throw new UnsupportedEncodingException(charset);
        }
        String query = uri.getRawQuery();
        if (query == null) {
            // An opaque URI such as "bank:transfer?iban=..." keeps its query in the scheme part.
            String part = uri.getRawSchemeSpecificPart();
            int start = part == null ? -1 : part.indexOf('?');
            query = start < 0 ? null : part.substring(start + 1);
        }
        List<NameValuePair> result = new ArrayList<>();
        if (query == null) {
            return result;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.add(new NameValueParam(decode(name, charset), decode(value, charset)));
        }
        return result;
    }

    private static String decode(String text, String charset) throws CharacterCodingException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '+') {
                bytes.write(' ');
            } else if (c == '%' && i + 2 < text.length() && isHex(text.charAt(i + 1)) && isHex(text.charAt(i + 2))) {
                bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] raw = String.valueOf(c).getBytes(Charset.forName("UTF-8"));
                bytes.write(raw, 0, raw.length);
            }
        }
        return Charset.forName(charset).newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes.toByteArray())).toString();
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}
