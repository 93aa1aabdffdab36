/*
 * Client-side helper for a Binder interface. Callers take a request parcel already stamped with
 * the interface token, fill it, and pass it to a transact method, which always recycles that
 * request parcel.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {

	public final IBinder binder;
	public final String descriptor;

	public BinderProxy(IBinder binder, String descriptor) {
		this.binder = binder;
		this.descriptor = descriptor;
	}

	@Override
	public IBinder asBinder() {
		return binder;
	}

	public final Parcel createRequestParcel() {
		Parcel parcel = Parcel.obtain();
		parcel.writeInterfaceToken(descriptor);
		return parcel;
	}

	/**
	 * The caller owns and must recycle the returned reply. On a runtime exception, including one
	 * rethrown by readException, the reply is recycled here first.
	 */
	public final Parcel transactForResult(int transaction, Parcel transactionData)
			throws RemoteException{
		Parcel transactionResult = Parcel.obtain();
		try {
			binder.transact(transaction, transactionData, transactionResult, 0);
			transactionResult.readException();
		} catch (RuntimeException e) {
			transactionResult.recycle();
			throw e;
		}
		finally {
			transactionData.recycle();
		}
		return transactionResult;
	}

	/**
	 * Uses flags 0, so it still waits; the reply is only checked for exceptions, then recycled.
	 */
	public final void transactOneWay(int transaction, Parcel transactionData)
			throws RemoteException {
		Parcel empty = Parcel.obtain();
		try {
			binder.transact(transaction, transactionData, empty, 0);
			empty.readException();
		} finally {
			transactionData.recycle();
			empty.recycle();
		}
	}

}
