/*
 * Reads a point given as two percentages, either as bare numbers or as the first two array
 * elements. Each value is divided by 100 and multiplied by scale.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class PointPercentReader implements ValueParser<PointHelper> {
    public static final PointPercentReader INSTANCE = new PointPercentReader();

    @Override
    public PointHelper parse(JsonReader reader, float scale) throws IOException {
        boolean isArray = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
        if (isArray) {
            reader.beginArray();
        }
        float x = (float) reader.nextDouble();
        float y = (float) reader.nextDouble();
        // Any array elements beyond x and y are skipped so that endArray can succeed.
        while (reader.hasNext()) {
            reader.skipValue();
        }
        if (isArray) {
            reader.endArray();
        }
        // Example: [50, 25] with scale 2 gives (1.0, 0.5).
        return new PointHelper((x / 100.0f) * scale, (y / 100.0f) * scale);
    }
}
