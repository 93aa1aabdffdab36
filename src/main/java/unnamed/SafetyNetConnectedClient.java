/*
 * Configures a ConnectedClient for the Google Play services SafetyNet service. It supplies the
 * service descriptor, the start action and a minimum APK version that the base class asks for, and
 * converts the IBinder it is given into a callable interface.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class SafetyNetConnectedClient extends ConnectedClient {
    public final Context context;

    public SafetyNetConnectedClient(Context context, Looper looper, sk clientSettings, GoogleApiClientKit.b connectionCallbacks, GoogleApiClientKit.ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 45, clientSettings, connectionCallbacks, connectionFailedListener);
        this.context = context;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.safetynet.internal.ISafetyNetService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.safetynet.service.START";
    }

    @Override
    public final int getMinApkVersion() {
        return 12200000;
    }

    @Override
    public final IInterface asInterface(IBinder iBinder) {
        // A null binder yields null; a binder in this process returns its local
        // SafetyNetServiceStub directly, and any other binder is wrapped in a
        // SafetyNetServiceProxy.
        if (iBinder == null) {
            return null;
        }
        // The lookup uses the same descriptor string that getServiceDescriptor returns, so the two
        // must be changed together.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.safetynet.internal.ISafetyNetService");
        if (queryLocalInterface instanceof SafetyNetServiceStub) {
            return (SafetyNetServiceStub) queryLocalInterface;
        }
        return new SafetyNetServiceProxy(iBinder);
    }
}
