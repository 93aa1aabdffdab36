/*
 * Applies the trim of each non-null, visible keyframe to one path, last entry first. Start and end
 * are divided by 100 and offset by 360, so 50, 100 and 90 give 0.5, 1.0 and 0.25.
 */
package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class PathTrimmer {
  public List<ShapeContentGroup> keyframes = new ArrayList<>();

  public void applyToPath(Path result) {
    for (int i = keyframes.size() - 1; i >= 0; i--) {
      ShapeContentGroup path = keyframes.get(i);
      if (path != null && !path.hidden) {
        float start = ((FloatAnimation) path.xAnimation).floatValue() / 100f;
        float end = ((FloatAnimation) path.yAnimation).floatValue() / 100f;
        float offset = ((FloatAnimation) path.scaleAnimation).floatValue() / 360f;
        PathTrimUtils.applyTrim(result, start, end, offset);
      }
    }
  }
}
