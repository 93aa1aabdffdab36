package unnamed;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.welnezo.finanzassistent.core.App;

import java.io.IOException;

/**
 * JSON through the app's shared ObjectMapper. A value that cannot be written or read gives null.
 */
public final class JsonUtils {

    public static String toJson(Object value) {
        try {
            return App.get(ObjectMapper.class).writeValueAsString(value);
        } catch (IOException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return App.get(ObjectMapper.class).readValue(json, type);
        } catch (IOException e) {
            return null;
        }
    }
}
