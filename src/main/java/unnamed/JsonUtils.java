package unnamed;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.jsontype.BasicPolymorphicTypeValidator;

import java.io.IOException;

/**
 * JSON for saved screen state. Values carry their class names, so a list reads back as the objects
 * it held; a value that cannot be written or read gives null. Only public fields are written: the
 * entities' getters query the database for their relations, and following those ran into a stack
 * overflow that could strike inside a query and leave the thread's database connection held.
 */
public final class JsonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper().activateDefaultTyping(
            BasicPolymorphicTypeValidator.builder().allowIfSubType("unnamed.").allowIfSubType("de.welnezo.finanzassistent.")
                    .allowIfSubType("java.util.").build(),
            ObjectMapper.DefaultTyping.NON_FINAL)
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.PUBLIC_ONLY);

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
