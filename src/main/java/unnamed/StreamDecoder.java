/*
 * Decodes an input stream into an object, throwing AmountParseException when decoding fails.
 */
package unnamed;

import java.io.InputStream;

public interface StreamDecoder {
    Object decode(InputStream inputStream) throws AmountParseException;
}
