package unnamed;

import android.os.IInterface;

/**
 * Binder interface of the map's info window adapter (see InfoWindowAdapterStub).
 */
public interface IInfoWindowAdapter extends IInterface {
}
