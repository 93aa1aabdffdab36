/*
 * Static helpers that turn a Lottie JsonReader into keyframe-based animation values. Each one
 * calls KeyframeParser.parse with a scale factor, a value parser and a boolean flag, and then
 * wraps the resulting keyframe list in the matching animation or holder type.
 */
package unnamed;


import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.List;

public class ImageDecoders {
  public static final int[] ATTRIBUTE_IDS = {
      2130969391,
      2130969392,
      2130969393,
      2130969394,
      2130969395,
      2130969396,
      2130969397,
      2130969398,
      2130969399,
      2130969400,
      2130969401,
      2130969402,
      2130969403,
      2130969404,
      2130969405
  };

  /**
   * Parses with scale 1, so values stay as read, and with the last flag false. The returned list
   * is raw-typed, and the caller's wrapper decides its element type.
   */
  public static List decodeFrames(JsonReader reader, LottieComposition composition,
                                            ValueParser valueParser) throws IOException {
    return KeyframeParser.parse(reader, composition, 1f, valueParser, false);
  }

  /**
   * Reads colour keyframes with ColorParser.ARGB_READER at scale 1.
   */
  public static IntegerKeyframeAnimation decodeStandard(JsonReader reader,
      LottieComposition composition) throws IOException {
    return new IntegerKeyframeAnimation(
        decodeFrames(reader, composition, ColorParser.ARGB_READER));
  }

  /**
   * Same as decodeScale with isDefault true, so ScaleUtils.getScale() is passed as the scale.
   */
  public static FieldInfo decodeDefaultScale(JsonReader reader,
      LottieComposition composition) throws IOException {
    return decodeScale(reader, composition, true);
  }

  /**
   * isDefault picks the scale handed to the parser: ScaleUtils.getScale() when true and 1 when
   * false. ParcelWriter.PARSER reads each value.
   */
  public static FieldInfo decodeScale(JsonReader reader,
      LottieComposition composition, boolean isDefault) throws IOException {
    return new FieldInfo(KeyframeParser.parse(reader, composition,
        isDefault ? ScaleUtils.getScale() : 1f, ParcelWriter.PARSER, false));
  }

  public static IntegerKeyframes decodeMode(JsonReader reader,
      LottieComposition composition) throws IOException {
    return new IntegerKeyframes(decodeFrames(reader, composition, Logger2.INTEGER_PARSER));
  }

  /**
   * This is the only helper that passes true as the last flag, and it also uses
   * ScaleUtils.getScale() for the point values.
   */
  public static PointFKeyframeAnimation decodeRotated(JsonReader reader,
      LottieComposition composition) throws IOException {
    return new PointFKeyframeAnimation(
        KeyframeParser.parse(reader, composition, ScaleUtils.getScale(),
            PointFParser.INSTANCE, true));
  }
}
