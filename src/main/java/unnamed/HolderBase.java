package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A stub for the IOnCameraChangeListener binder interface: hands each camera position on to the
 * delegate of its {@link ResultHolder}.
 */
public abstract class HolderBase extends BinderStub {
    public HolderBase() {
        super("com.google.android.gms.maps.internal.IOnCameraChangeListener");
    }

    @Override
    public final boolean dispatchTransact(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        CameraPosition position = ParcelReader.readTyped(in, CameraPosition.CREATOR);
        ((ResultHolder) this).results.onCameraChange(position);
        out.writeNoException();
        return true;
    }
}
