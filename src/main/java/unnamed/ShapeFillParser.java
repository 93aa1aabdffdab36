/*
 * Holds the JsonReader key set used to select shape fill fields by index.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public class ShapeFillParser {

  public static final JsonReader.Options FILL_KEYS = JsonReader.Options.of("nm", "c", "o", "fillEnabled", "r", "hd");

}
