package unnamed;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.jsontype.BasicPolymorphicTypeValidator;

import java.io.IOException;

/**
 * JSON for saved screen state. Values carry their class names, so a list reads back as the objects
 * it held; a value that cannot be written or read gives null.
 */
public final class JsonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper().activateDefaultTyping(
            BasicPolymorphicTypeValidator.builder().allowIfSubType("unnamed.").allowIfSubType("de.welnezo.finanzassistent.")
                    .allowIfSubType("java.util.").build(),
            ObjectMapper.DefaultTyping.NON_FINAL);

    public static String toJson(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            return null;
        }
    }
}
