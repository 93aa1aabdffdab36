/*
 * Reads a color from JSON as three or four numbers, optionally wrapped in an array, and packs them
 * into an Android ARGB int; channels given in the 0..1 range are scaled up to 0..255 first.
 */
package unnamed;

import android.graphics.Color;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ColorParser implements ValueParser<Integer>, ParserMarker {
    public static final ColorParser ARGB_READER = new ColorParser();
    public static final ColorParser RGB_READER = new ColorParser();
    public static final int[] COLOR_ATTRS = {2130968753, 2130968771, 2130968880, 2130968881, 2130968882, 2130968883,
            2130968896, 2130968951, 2130968952, 2130968953, 2130969229, 2130969340, 2130969341, 2130969342, 2130969384,
            2130969389, 2130969574, 2130969606};

    @Override
    public Integer parse(JsonReader reader, float scale) throws IOException {
        boolean isArray = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
        if (isArray) {
            reader.beginArray();
        }

        double r = reader.nextDouble();
        double g = reader.nextDouble();
        double b = reader.nextDouble();
        // Alpha is optional: it is read only when another number follows blue, otherwise it
        // defaults to 1.
        double a = reader.peek() == JsonReader.Token.NUMBER ? reader.nextDouble() : 1;

        if (isArray) {
            reader.endArray();
        }

        // Normalised input is detected when all three colour channels are at most 1, e.g. [0.5,
        // 0.25, 1] becomes 127.5, 63.75, 255 and the int casts below truncate that to 127, 63,
        // 255.
        if (r <= 1f && g <= 1f && b <= 1f) {
            r *= 255f;
            g *= 255f;
            b *= 255f;
            if (a <= 1f) {
                a *= 255f;
            }
        }

        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

}
