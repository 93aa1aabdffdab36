/*
 * Corner treatment that draws one straight segment from (0, y * offset) to a point at distance y *
 * offset from the origin.
 */
package unnamed;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public class ArcShape extends CornerTreatment {

  public ArcShape() {

  }

  @Deprecated
  public ArcShape(float interpolation) {
    this.arcAngle = interpolation;
  }

  public float arcAngle = -1;

  @Override
  public void getCornerPath(ShapePath shapePath, float x, float offset, float y) {
    shapePath.reset(0, y * offset, 180, 180 - x);

    // frac is sin(90 - x), which equals cos(x); with x = 90, y = 10 and offset = 1, the line ends
    // near (10, 0).
    double degrees = Math.sin(Math.toRadians(x));
    double frac = Math.sin(Math.toRadians(90 - x));
    float xc = (float) (y * degrees * offset);
    float x2 = (float) (y * frac * offset);
    shapePath.lineTo(
            xc,
            x2);
  }

}
