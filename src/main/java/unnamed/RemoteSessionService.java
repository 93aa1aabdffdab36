package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteSessionService extends IInterface
{
    /**
     * A failure across the process boundary surfaces as RemoteException.
     */
    Credentials getSession() throws RemoteException;
}
