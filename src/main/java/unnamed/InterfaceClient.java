/*
 * Forwards result delivery, the service descriptor, the start action and IBinder conversion to the
 * callbacks adapter. The minimum APK version comes from PlayServicesInfo instead.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/**
 * A connection client that takes its service details and binder conversion from a client adapter.
 */
public class InterfaceClient<T extends IInterface> extends ConnectedClient<T> {

    /**
     * Supplies each overridden detail here except the minimum APK version.
     */
    public final ServiceApi.ClientAdapter<T> callbacks;

    public InterfaceClient(Context context, Looper looper, int clientId, GoogleApiClientKit.ConnectionCallbacks connectionCallbacks, GoogleApiClientKit.ConnectionFailedListener connectionFailedListener, ClientSettings clientSettings,
                           ServiceApi.ClientAdapter<T> callbacks) {
        // The superclass takes clientSettings before the two listeners, so the arguments are
        // reordered here.
        super(context, looper, clientId, clientSettings, connectionCallbacks, connectionFailedListener);
        this.callbacks = callbacks;
    }

    @Override
    public void onResult(int statusCode, T service) {
        callbacks.onResult(statusCode, service);
    }

    @Override
    public String getServiceDescriptor() {
        return callbacks.getServiceDescriptor();
    }

    @Override
    public T asInterface(IBinder binder) {
        return callbacks.asInterface(binder);
    }

    @Override
    public int getMinApkVersion() {
        // A shared static value, the same whatever adapter is given.
        return PlayServicesInfo.apkVersion;
    }

    @Override
    public String getStartServiceAction() {
        return callbacks.getStartServiceAction();
    }
}
