package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

/**
 * Key order matters: a matched key is reported by its index, from nm = 0 to hd = 3.
 */
public class ContentKeys {

    // Names of the JSON keys read by the parser
    public static JsonReader.Options keys = ((JsonReader.Options) null).of("nm", "ind", "ks", "hd");

}
