package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public class ShapeFillParser {

  /**
   * selectName returns positions in this order, so reordering changes what each index means.
   */
  public static final JsonReader.ColumnList FILL_KEYS = JsonReader.ColumnList.of("nm", "c", "o", "fillEnabled", "r", "hd");

}
