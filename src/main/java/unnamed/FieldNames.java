/*
 * Prebuilt JsonReader options for six short JSON keys, matched by their position.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public class FieldNames {
    public static JsonReader.Options keys = JsonReader.Options.of("s", "e", "o", "nm", "m", "hd");
}
