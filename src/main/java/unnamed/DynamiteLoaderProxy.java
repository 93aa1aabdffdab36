/*
 * Binder client proxy for the descriptor given to super, using transaction codes 2 to 6. Each
 * method writes its arguments into a request parcel and sends it with transactForResult. Depending
 * on the method, it reads back either a strong binder, wrapped as a CameraUpdateImpl through
 * Stub.asInterface, or an int. The reply is recycled before returning, so each value is read out
 * first.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderProxy extends ProxyBase implements DynamiteLoader
{

	public DynamiteLoaderProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader");
	}

	@Override
	public final CameraUpdateImpl createModuleContext(CameraUpdateImpl iObjectWrapper, String string, int i) throws RemoteException {
		Parcel parcel = this.createRequestParcel();
		ParcelUtils.writeBinder(parcel, iObjectWrapper);
		parcel.writeString(string);
		parcel.writeInt(i);
		// Same arguments as createModuleContextV2; only the code differs (2 here, 4 there).
		Parcel reply = this.transactForResult(2, parcel);
		CameraUpdateImpl result = CameraUpdateImpl.Stub.asInterface(reply.readStrongBinder());
		reply.recycle();
		return result;
	}

	@Override
	public final int getRemoteModuleVersion(CameraUpdateImpl iObjectWrapper, String string, boolean bl) throws RemoteException {
		Parcel parcel = this.createRequestParcel();
		ParcelUtils.writeBinder(parcel, iObjectWrapper);
		parcel.writeString(string);
		// The boolean travels as int 1 for true and 0 for false.
		parcel.writeInt((int)(bl ? 1 : 0));
		// Same arguments as getLocalModuleVersion; only the code differs (5 here, 3 there).
		Parcel reply = this.transactForResult(5, parcel);
		int version = reply.readInt();
		reply.recycle();
		return version;
	}

	@Override
	public final CameraUpdateImpl createModuleContextV2(CameraUpdateImpl iObjectWrapper, String string, int n) throws RemoteException {
		Parcel parcel = this.createRequestParcel();
		ParcelUtils.writeBinder(parcel, iObjectWrapper);
		parcel.writeString(string);
		parcel.writeInt(n);
		Parcel reply = this.transactForResult(4, parcel);
		CameraUpdateImpl result = CameraUpdateImpl.Stub.asInterface(reply.readStrongBinder());
		reply.recycle();
		return result;
	}

	@Override
	public final int getLocalModuleVersion(CameraUpdateImpl iObjectWrapper, String string, boolean bl) throws RemoteException {
		Parcel parcel = this.createRequestParcel();
		ParcelUtils.writeBinder(parcel, iObjectWrapper);
		parcel.writeString(string);
		parcel.writeInt((int)(bl ? 1 : 0));
		Parcel reply = this.transactForResult(3, parcel);
		int version = reply.readInt();
		reply.recycle();
		return version;
	}

	@Override
	public final int getLoaderVersion() throws RemoteException {
		// No arguments are added to the request parcel; only an int is read back.
		Parcel reply = this.transactForResult(6, this.createRequestParcel());
		int version = reply.readInt();
		reply.recycle();
		return version;
	}

}
