/*
 * Reads colors, points and numbers from Lottie JSON with JsonReader. readPoint accepts an array,
 * an object with x and y keys, or a bare run of numbers; readNumber accepts a number or an array
 * whose first element is used. readPointList expects an array of arrays and reads each inner array
 * as a point, multiplying both coordinates by scale.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import android.graphics.Color;
import android.graphics.PointF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PointParser {

  public static final JsonReader.Options POINT_KEYS = JsonReader.Options.of("x", "y");

  /**
   * Components are scaled from 0 to 1 and truncated: [1, 0.5, 0, 1] gives red 255, green 127 and
   * blue 0; extra entries are skipped and alpha is fixed at 255.
   */
  public static int readColor(JsonReader reader) throws IOException {
    reader.beginArray();

    int red = (int) (reader.nextDouble() * 255.0D);
    int green = (int) (reader.nextDouble() * 255.0D);
    int blue = (int) (reader.nextDouble() * 255.0D);

    while (reader.hasNext()) {
      reader.skipValue();
    }

    reader.endArray();
    return Color.argb(255, red, green, blue);
  }

  public static PointF readPoint(JsonReader reader, float scale) throws IOException {
    float x;
    switch (reader.peek()) {
      case BEGIN_ARRAY:
        reader.beginArray();
        x = (float) reader.nextDouble();
        float arrayY = (float) reader.nextDouble();

        // Trailing elements are skipped, so [10, 20, 0] with scale 2 gives (20, 40).
        while (reader.peek() != JsonReader.Token.END_ARRAY) {
          reader.skipValue();
        }

        reader.endArray();
        return new PointF(x * scale, arrayY * scale);

      case BEGIN_OBJECT:
        reader.beginObject();
        x = 0.0f;
        float objectY = 0.0f;

        // Missing keys leave a coordinate at 0; unknown names are skipped along with their values.
        while (reader.hasNext()) {
          int index = reader.selectName(POINT_KEYS);

          if (index != 0) {
            if (index != 1) {
              reader.skipName();
              reader.skipValue();
            } else {
              objectY = readNumber(reader);
            }
          } else {
            x = readNumber(reader);
          }
        }

        reader.endObject();
        return new PointF(x * scale, objectY * scale);

      // The caller has already entered the array, so this reads two numbers and skips the rest
      // without closing it; readPointList on [[1, 2]] reaches this case.
      case NUMBER:
        x = (float) reader.nextDouble();
        float numberY = (float) reader.nextDouble();

        while (reader.hasNext()) {
          reader.skipValue();
        }

        return new PointF(x * scale, numberY * scale);

      default:
        throw new IllegalArgumentException("Unknown point starts with " + reader.peek());
    }
  }

  public static List<PointF> readPointList(JsonReader reader, float scale) throws IOException {
    ArrayList<PointF> points = new ArrayList<PointF>();

    reader.beginArray();

    // Reading stops at the first token that is not an inner array, and the outer endArray then
    // expects the end.
    while (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
      reader.beginArray();
      points.add(readPoint(reader, scale));
      reader.endArray();
    }

    reader.endArray();
    return points;
  }

  /**
   * For [5, 7] the result is 5, with the remaining elements skipped.
   */
  public static float readNumber(JsonReader reader) throws IOException {
    JsonReader.Token token = reader.peek();
    switch (token) {
      case BEGIN_ARRAY:
        reader.beginArray();
        float value = (float) reader.nextDouble();

        while (reader.hasNext()) {
          reader.skipValue();
        }

        reader.endArray();
        return value;
      case NUMBER:
        return (float) reader.nextDouble();
      default:
        throw new IllegalArgumentException("Unknown value for token of type " + token);
    }
  }
}
