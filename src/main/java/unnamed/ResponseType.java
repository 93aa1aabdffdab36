package unnamed;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.welnezo.finanzassistent.core.App;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a JSON response body into the given class with the app's ObjectMapper.
 */
public class ResponseType<T> {
    public final Class<T> type;

    public ResponseType(Class<T> type) {
        this.type = type;
    }

    public T decode(InputStream in) throws AmountParseException {
        try {
            return App.get(ObjectMapper.class).readValue(in, type);
        } catch (IOException e) {
            throw new AmountParseException(App.instance.getString(R.string.err_malformed_data), e);
        }
    }
}
