/*
 * Matches each key of the current object against NAMES and keeps its value in a local. The
 * DocumentData is built only after endObject, and an unmatched key is skipped together with its
 * value.
 */
package unnamed;

import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Parses one JSON text-document object into a DocumentData; keys that never appear keep the defaults set
 * below.
 */
public class TextDocumentParser implements ValueParser {
    /**
     * Holds no state, so one shared instance serves every parse.
     */
    public static final TextDocumentParser INSTANCE = new TextDocumentParser();
    /**
     * Each key's position here is its case number in parse: t is 0 for text, f is 1 for the font
     * name, s is 2 for size, and so on up to of at 10 for stroke-over-fill.
     */
    public static final JsonReader.Options NAMES = JsonReader.Options.of("t", "f", "s", "j", "tr", "lh", "ls", "fc", "sc", "sw", "of");

    @Override
    public Object parse(final JsonReader jsonReader, final float n) throws IOException {
        DocumentData.Justification justification = DocumentData.Justification.CENTER;
        jsonReader.beginObject();
        String text = null;
        String fontName = null;
        int tracking = 0;
        int color = 0;
        int strokeColor = 0;
        float size = 0.0f;
        float lineHeight = 0.0f;
        float baselineShift = 0.0f;
        float strokeWidth = 0.0f;
        // The numeric fields start at zero, while strokeOverFill starts true.
        boolean strokeOverFill = true;
        while (jsonReader.hasNext()) {
            switch (jsonReader.selectName(TextDocumentParser.NAMES)) {
                case 0: {
                    text = jsonReader.nextString();
                    continue;
                }
                case 1: {
                    fontName = jsonReader.nextString();
                    continue;
                }
                case 2: {
                    size = (float)jsonReader.nextDouble();
                    continue;
                }
                case 3: {
                    final int k = jsonReader.nextInt();
                    // Each j key resets to CENTER first, so a later out-of-range value undoes an
                    // earlier valid one: j 0 followed by j 9 ends as CENTER.
                    justification = DocumentData.Justification.CENTER;
                    // Only ordinals from 0 up to CENTER's are accepted; negative or larger values
                    // keep CENTER.
                    if (k <= DocumentData.Justification.CENTER.ordinal() && k >= 0) {
                        justification = DocumentData.Justification.values()[k];
                        continue;
                    }
                    continue;
                }
                case 4: {
                    // Tracking is read as a whole number, while size, line height, baseline shift
                    // and stroke width are read as doubles and narrowed to float.
                    tracking = jsonReader.nextInt();
                    continue;
                }
                case 5: {
                    lineHeight = (float)jsonReader.nextDouble();
                    continue;
                }
                case 6: {
                    baselineShift = (float)jsonReader.nextDouble();
                    continue;
                }
                case 7: {
                    // Both fill and stroke color are read through PointParser.readColor into an
                    // int.
                    color = PointParser.readColor(jsonReader);
                    continue;
                }
                case 8: {
                    strokeColor = PointParser.readColor(jsonReader);
                    continue;
                }
                case 9: {
                    strokeWidth = (float)jsonReader.nextDouble();
                    continue;
                }
                case 10: {
                    strokeOverFill = jsonReader.nextBoolean();
                    continue;
                }
                // Keys not in NAMES go through this branch, so their values never reach the DocumentData.
                default: {
                    jsonReader.skipName();
                    jsonReader.skipValue();
                    continue;
                }
            }
        }
        // Consumes the end of the object, so the caller's reader continues after it.
        jsonReader.endObject();
        return new DocumentData(text, fontName, size, justification, tracking, lineHeight, baselineShift, color, strokeColor, strokeWidth, strokeOverFill);
    }
}
