package unnamed;

import android.os.IInterface;

/**
 * Binder interface that FusedLocationRequest carries across to the location service.
 */
public interface FusedLocationProviderCallback extends IInterface {
}
