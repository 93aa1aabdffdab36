/*
 * Shares one prebuilt Lottie key table that matches five short JSON names.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public class CompactFieldKeys {

  /**
   * The reader's selectName returns the position in this order, 0 for "nm" through 4 for "d", or
   * -1 for any other name.
   */
  public static JsonReader.Options compactKeys = JsonReader.Options.of("nm", "p", "s", "hd", "d");

}
