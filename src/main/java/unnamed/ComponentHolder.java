/*
 * Pairs a ZXing BitMatrix with an array of ResultPoints, keeping both exactly as passed.
 */
package unnamed;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.ResultPoint;

public class ComponentHolder {

  public final BitMatrix owner;
  public final ResultPoint[] items;

  public ComponentHolder(BitMatrix bits, ResultPoint[] points) {
    this.owner = bits;
    this.items = points;
  }
}
