/*
 * Reads one shape path from JSON, optionally wrapped in an array, into ShapeData. The keys c, v, i
 * and o give the closed flag, the vertices, the in-tangents and the out-tangents. Tangents are
 * offsets, which are added to their vertex to get Bézier control points. Each step from vertex i-1
 * to vertex i becomes a CubicCurveData. A closed shape adds one more segment back to the first
 * vertex.
 */
package unnamed;

import com.airbnb.lottie.model.CubicCurveData;

import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.model.content.ShapeData;

import android.graphics.PointF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShapeDataParser implements ValueParser<ShapeData> {
   public static final ShapeDataParser INSTANCE = new ShapeDataParser();
   /**
    * Option indices 0 to 3 match the switch cases in parse; any other key is skipped with its
    * value.
    */
   public static final JsonReader.Options NAMES = JsonReader.Options.of("c", "v", "i", "o");

   @Override
   public ShapeData parse(JsonReader reader, float scale) throws IOException {
      // 1: the next token begins an array
      boolean arrayWrapped = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
      if (arrayWrapped) {
         reader.beginArray();
      }

      reader.beginObject();
      boolean closed = false;
      List<PointF> pointsList = null;
      List<PointF> inTangents = null;
      List<PointF> outTangents = null;

      while (reader.hasNext()) {
         switch (reader.selectName(NAMES)) {
            case 0:
               closed = reader.nextBoolean();
               break;
            case 1:
               pointsList = PointParser.readPointList(reader, scale);
               break;
            case 2:
               inTangents = PointParser.readPointList(reader, scale);
               break;
            case 3:
               outTangents = PointParser.readPointList(reader, scale);
               break;
            default:
               reader.skipName();
               reader.skipValue();
         }
      }

      reader.endObject();
      // 2: the next token ends an array
      if (reader.peek() == JsonReader.Token.END_ARRAY) {
         reader.endArray();
      }

      // All three lists are required; the indexing below needs both tangent lists to have at least
      // as many entries as vertices.
      if (pointsList != null && inTangents != null && outTangents != null) {
         if (pointsList.isEmpty()) {
            // An empty vertex list gives an open shape at the origin with no curves, whatever c
            // says.
            return new ShapeData(new PointF(), false, Collections.emptyList());
         } else {
            int length = pointsList.size();
            PointF initialPoint = pointsList.get(0);
            // Capacity length fits the n-1 segments plus the optional closing one.
            List<CubicCurveData> points = new ArrayList(length);

            for(int i = 1; i < length; ++i) {
               PointF vertex = pointsList.get(i);
               PointF previousVertex = pointsList.get(i - 1);
               PointF previousOutTangent = outTangents.get(i - 1);
               PointF inTangent = inTangents.get(i);
               // Example: previous vertex (10,0) with out-tangent (5,0) gives cp1 (15,0); vertex
               // (20,10) with in-tangent (-5,0) gives cp2 (15,10).
               PointF cp1 = MiscUtils.addPoints(previousVertex, previousOutTangent);
               PointF cp2 = MiscUtils.addPoints(vertex, inTangent);
               points.add(new CubicCurveData(cp1, cp2, vertex));
            }

            if (closed) {
               // The closing segment runs from the last vertex back to the first, using the last
               // out-tangent and the first in-tangent.
               PointF vertex = pointsList.get(0);
               PointF previousVertex = pointsList.get(length - 1);
               PointF previousOutTangent = outTangents.get(length - 1);
               PointF inTangent = inTangents.get(0);
               PointF cp1 = MiscUtils.addPoints(previousVertex, previousOutTangent);
               PointF cp2 = MiscUtils.addPoints(vertex, inTangent);
               points.add(new CubicCurveData(cp1, cp2, vertex));
            }

            return new ShapeData(initialPoint, closed, points);
         }
      } else {
         throw new IllegalArgumentException("Shape data was missing information.");
      }
   }
}
