/*
 * Binder interface with two result callbacks, each taking a Status plus either a StringParcelable
 * or a PrimaryResult; both may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {

	void onSecondaryResult(Status status, StringParcelable string) throws RemoteException;
	void onPrimaryResult(Status status, PrimaryResult primaryResult) throws RemoteException;
}
