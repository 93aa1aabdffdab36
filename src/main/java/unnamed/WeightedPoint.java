package unnamed;

/**
 * An ImagePoint with a size and a count; the three-argument constructor sets count to 1.
 */
public final class WeightedPoint extends com.google.zxing.ResultPoint {
  public final float size;
  public final int count;

  public WeightedPoint(float x, float y, float size) {
    super(x, y);
    this.size = size;
    this.count = 1;
  }

  public WeightedPoint(float x, float y, float size, int count) {
    super(x, y);
    this.size = size;
    this.count = count;
  }

}
