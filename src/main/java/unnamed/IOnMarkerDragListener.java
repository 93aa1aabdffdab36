package unnamed;

import android.os.IInterface;

/**
 * Binder interface of the map's marker drag listener (see MarkerDragListenerStub).
 */
public interface IOnMarkerDragListener extends IInterface {
}
