/*
 * Serves the cancelable-callback binder interface. It casts itself to
 * MapDelegateImpl.CancelableCallbackWrapper and forwards code 1 to onFinish and code 2 to onCancel
 * on the wrapped callback, writing a no-exception reply in both cases; other codes return false.
 * Only that wrapper can serve these codes, since any other subclass fails the cast.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap.CancelableCallback;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * A stub for the ICancelableCallback binder interface.
 */
public abstract class CancelableCallbackStub extends BinderStub implements CancelableCallback {
    public CancelableCallbackStub() {
        super("com.google.android.gms.maps.internal.ICancelableCallback");
    }

    @Override
    public final boolean dispatchTransact(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        switch (code) {
            case 1:
                ((MapDelegateImpl.CancelableCallbackWrapper) this).callback.onFinish();
                out.writeNoException();
                return true;
            case 2:
                ((MapDelegateImpl.CancelableCallbackWrapper) this).callback.onCancel();
                out.writeNoException();
                return true;
        }
        return false;
    }
}
