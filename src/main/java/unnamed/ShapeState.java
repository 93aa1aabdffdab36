/*
 * Plain holder for a map bitmap descriptor plus x/y scale and alpha pairs, which default to 1 and
 * 0.5.
 */
package unnamed;

import com.google.android.gms.maps.model.BitmapDescriptor;

public class ShapeState {

  public BitmapDescriptor edgeTreatment;

  public float scaleX = 1f;
  public float scaleY = 0.5f;

  public float alphaX = 1f;
  public float alphaY = 0.5f;

  public ShapeState() {}
}
