package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * A marker on the map, behind its MarkerDelegate; two wrappers of the same marker are equal.
 */
public final class MarkerWrapper {
    public final MarkerDelegate delegate;

    public MarkerWrapper(MarkerDelegate delegate) {
        if (delegate == null)
            throw new NullPointerException("delegate");
        this.delegate = delegate;
    }

    public LatLng getPosition() {
        try {
            return delegate.getPosition();
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }

    public void setPosition(LatLng position) {
        try {
            delegate.setPosition(position);
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MarkerWrapper))
            return false;
        try {
            return delegate.equalsRemote(((MarkerWrapper) o).delegate);
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }

    @Override
    public int hashCode() {
        try {
            return delegate.hashCodeRemote();
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }
}
