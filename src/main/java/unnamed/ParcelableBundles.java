/*
 * Static helper over BundleEntry arrays: a null input returns null, and an empty array returns an
 * empty Bundle array.
 */
package unnamed;

import android.os.Bundle;

public class ParcelableBundles
{
  public static final Object lock = new Object();
  public static Bundle[] toBundles(BundleEntry[] elements)
  {
    if (elements == null) {
      return null;
    }
    final Bundle[] result = new Bundle[elements.length];
    if (elements.length > 0) {
      BundleEntry first = elements[0];
      new Bundle();
      throw null;
    }
    return result;
  }
}
