/*
 * Client for the location manager service: it supplies the service descriptor, start action,
 * minimum APK version and a client_name extra to ConnectedClient, and turns the bound IBinder into
 * a LocationService. A LocationServiceProvider built around this client is kept in callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public class LocationManagerClient extends ConnectedClient {
    public final String clientName;
    public final ServiceProvider<LocationService> callbacks = new LocationServiceProvider(this);

    public LocationManagerClient(Context context, Looper looper, GoogleApiClientKit.ConnectionCallbacks connectionCallbacks, GoogleApiClientKit.ConnectionFailedListener connectionFailedListener, String clientName, ClientSettings clientSettings) {
        // Passes the constant 23 to the base class together with the settings and both listeners.
        super(context, looper, 23, clientSettings, connectionCallbacks, connectionFailedListener);
        this.clientName = clientName;
    }

    @Override
    public String getServiceDescriptor() {
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }

    @Override
    public IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            // A null binder yields no interface.
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
        // A same-process binder returns its local object from queryLocalInterface, which is used
        // directly; otherwise calls go through a LocationManagerProxy wrapping the binder.
        if (queryLocalInterface instanceof LocationService) {
            return (LocationService) queryLocalInterface;
        }
        return new LocationManagerProxy(iBinder);
    }

    @Override
    public int getMinApkVersion() {
        return 11925000;
    }

    @Override
    public String getStartServiceAction() {
        return "com.google.android.location.internal.GoogleLocationManagerService.START";
    }

    @Override
    public Bundle getServiceExtraArgs() {
        Bundle bundle = new Bundle();
        // The client name chosen at construction is the only entry in the extras bundle.
        bundle.putString("client_name", this.clientName);
        return bundle;
    }
}
