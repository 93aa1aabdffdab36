/*
 * Binder stub that receives callback transactions, checks the interface descriptor and decodes
 * each call's arguments from the Parcel. Only codes 1 and 8 are passed on, to onSecondaryResult
 * and onPrimaryResult. Codes 2, 3, 4, 6, 10, 11 and 15 read their arguments and then throw
 * UnsupportedOperationException. Any other code returns false to mark it unhandled.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public class CallbackStub extends Binder implements IInterface
{
    public CallbackStub(final String descriptor) {
        // Registers this object as the local implementation for the descriptor, so
        // getInterfaceDescriptor and enforceInterface below use that same string.
        this.attachInterface(this, descriptor);
    }
    
    @Override
    public IBinder asBinder() {
        return this;
    }
    
    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        final boolean handled;
        // Codes above the user range are left to Binder's own handling
        if (code > 16777215) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // Throws SecurityException if the caller's interface token names a different
            // interface, before any argument is read.
            data.enforceInterface(this.getInterfaceDescriptor());
            handled = false;
        }
        if (handled) {
            return true;
        }
        // The cast runs for every code that reaches this point, so an instance that is not a
        // StatusCallbackImpl fails with ClassCastException.
        final StatusCallback callback = (StatusCallbackImpl)this;
        if (code == 1) {
            // Arguments are read in the order the sender wrote them: a typed Status first, then a
            // typed StringParcelable.
            callback.onSecondaryResult(ParcelUtil.readTyped(data, Status.CREATOR), ParcelUtil.readTyped(data, StringParcelable.CREATOR));
            return true;
        }
        if (code != 2) {
            if (code != 3) {
                if (code != 4) {
                    if (code == 6) {
                        final Status status = ParcelUtil.readTyped(data, Status.CREATOR);
                        final TokenParcelable tokenParcelable = ParcelUtil.readTyped(data, TokenParcelable.CREATOR);
                        throw new UnsupportedOperationException();
                    }
                    if (code == 8) {
                        callback.onPrimaryResult(ParcelUtil.readTyped(data, Status.CREATOR), ParcelUtil.readTyped(data, ResultParcelable.CREATOR));
                        return true;
                    }
                    if (code == 15) {
                        final Status status = ParcelUtil.readTyped(data, Status.CREATOR);
                        final StatusResult2 statusResult2 = ParcelUtil.readTyped(data, StatusResult2.CREATOR);
                        throw new UnsupportedOperationException();
                    }
                    if (code != 10) {
                        if (code == 11) {
                            final Status status = ParcelUtil.readTyped(data, Status.CREATOR);
                            throw new UnsupportedOperationException();
                        }
                        return false;
                    }
                    final Status status = ParcelUtil.readTyped(data, Status.CREATOR);
                    data.readInt();
                    throw new UnsupportedOperationException();
                }
                else {
                    final Status status = ParcelUtil.readTyped(data, Status.CREATOR);
                    data.readInt();
                    throw new UnsupportedOperationException();
                }
            }
            else {
                final Status status = ParcelUtil.readTyped(data, Status.CREATOR);
                final AssetParcel assetParcel = ParcelUtil.readTyped(data, AssetParcel.CREATOR);
                throw new UnsupportedOperationException();
            }
        }
        else {
            data.readString();
            throw new UnsupportedOperationException();
        }
    }
}
