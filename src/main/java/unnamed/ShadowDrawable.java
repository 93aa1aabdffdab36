/*
 * Shadow size helpers: with corner padding, each adds (1 - cos 45°) times the corner radius, and
 * the offset uses 1.5 times the shadow.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ShadowDrawable extends Drawable {
  public static final double COS_45 = Math.cos(Math.toRadians(45.0));

  public static float computeShadowSize(
      float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
    return addPaddingForCorners
        ? (float) ((1.0 - COS_45) * cornerRadius + maxShadowSize)
        : maxShadowSize;
  }

  public static float computeShadowOffset(
      float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
    // Example: shadow 4, radius 10 with padding gives 2.93 + 6 = 8.93 here, and 2.93 + 4 = 6.93
    // for the size.
    return addPaddingForCorners
        ? (float) ((1.0 - COS_45) * cornerRadius + maxShadowSize * 1.5F)
        : maxShadowSize * 1.5F;
  }
}
