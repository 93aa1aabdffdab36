package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Binder interface. Every call crosses a process boundary and throws RemoteException when the
 * remote side fails, so callers must handle or declare it.
 */
public interface IGoogleMapDelegate extends IInterface {
    void A(MapClickListener listener) throws RemoteException;

    CameraPosition A0() throws RemoteException;

    void H(CameraUpdateImpl cameraUpdate, int duration, CameraCallback callback) throws RemoteException;

    void J(CameraUpdateImpl cameraUpdate) throws RemoteException;

    UserVisibilityListener K() throws RemoteException;

    float M0() throws RemoteException;

    void Q0(boolean enabled) throws RemoteException;

    void V(MarkerClickListener listener) throws RemoteException;

    MarkerDelegate Y0(Monitor options) throws RemoteException;

    void c1(CameraMoveListener listener) throws RemoteException;

    void clear() throws RemoteException;

    void d0(MapLongClickListener listener) throws RemoteException;

    RemoteSessionService i0() throws RemoteException;

    void m0(CameraUpdateImpl cameraUpdate) throws RemoteException;

    void o(int value) throws RemoteException;

    void p(InfoWindowClickListener listener) throws RemoteException;

    void s(CameraUpdateImpl cameraUpdate, CameraCallback callback) throws RemoteException;

    float x() throws RemoteException;
}
