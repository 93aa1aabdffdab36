/*
 * Binder interface with two remote calls, loadModule and loadModule2, each taking wrapped context
 * and extra objects plus a name and version, returning an ObjectWrapper and able to throw
 * RemoteException.
 */
package unnamed;

import com.google.android.gms.dynamic.ObjectWrapper;

import android.os.IInterface;
import android.os.RemoteException;

public interface TokenService extends IInterface {
    ObjectWrapper loadModule(ObjectWrapper context, String name, int version, ObjectWrapper extra) throws RemoteException;

    ObjectWrapper loadModule2(ObjectWrapper context, String name, int version, ObjectWrapper extra) throws RemoteException;
}
