/*
 * Holds two Lottie JSON reader option sets listing the key names to match while parsing.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public class ColumnSets {
   public static JsonReader.Options singleColumns = ((JsonReader.Options) null).of("a");
   public static JsonReader.Options multiColumns = ((JsonReader.Options) null).of("fc", "sc", "sw", "t");
}
