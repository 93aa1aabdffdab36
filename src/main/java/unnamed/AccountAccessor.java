/*
 * Defines a binder interface that hands out an Account, with a stub for the serving side and a
 * proxy for the calling side. asInterface returns the in-process object when queryLocalInterface
 * finds one under the shared descriptor, and otherwise wraps the binder in Proxy2.
 * Proxy2.getAccount sends transaction code 2 with a request parcel, reads a typed Account from the
 * reply and then recycles the reply.
 */
package unnamed;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * An accessor for an Account instance.
 */
public interface AccountAccessor extends IInterface {
    Account getAccount() throws RemoteException;

    /**
     * Binder stub of the accessor interface.
     */
    public abstract static class Stub extends BinderStub implements AccountAccessor {
        public Stub() {
            // The stub, asInterface and Proxy2 all use this one descriptor string, and they must
            // match for queryLocalInterface to find a local object.
            super("com.google.android.gms.common.internal.IAccountAccessor");
        }

        public static AccountAccessor asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            return local instanceof AccountAccessor ? (AccountAccessor) local : new Proxy2(binder);
        }

        @Override
        public final boolean dispatchTransact(int code, Parcel in, Parcel out, int flags) throws RemoteException {
            // Code 2 is the code Proxy2 sends for getAccount, but here it raises NoSuchMethodError
            // instead of answering; any other code returns false and so counts as not handled.
            if (code == 2) {
                throw new NoSuchMethodError();
            }
            return false;
        }

        /**
         * A proxy delegate for an AccountAccessor.
         */
        public static final class Proxy2 extends BinderProxy implements AccountAccessor {
            public Proxy2(IBinder target) {
                super(target, "com.google.android.gms.common.internal.IAccountAccessor");
            }

            @Override
            public final Account getAccount() throws RemoteException {
                Parcel parcel = this.transactForResult(2, this.createRequestParcel());
                Account value = ParcelReader.readTyped(parcel, Account.CREATOR);
                // The reply is recycled only after readTyped has read the Account out of it.
                parcel.recycle();
                return value;
            }
        }
    }
}
