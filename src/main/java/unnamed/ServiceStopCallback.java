/*
 * A loader callback that, once ready, casts the loader's current value to a remote view delegate
 * and signals a lifecycle change across the remote interface. getState always reports the constant
 * 5.
 */
package unnamed;

import android.os.RemoteException;

import java.util.Objects;

public final class ServiceStopCallback
implements LoaderBase.Callback {
    public final LoaderBase callbacks;

    public ServiceStopCallback(LoaderBase loaderBase) {
        this.callbacks = loaderBase;
    }

    @Override
    public final void onReady(LifecycleHandle handle) {
        RemoteViewHost.Delegate delegate = (RemoteViewHost.Delegate)this.callbacks.value;
        // Throws NullPointerException if the loader has no value yet, before any remote call is
        // made.
        Objects.requireNonNull(delegate);
        try {
            delegate.remote.notifyLifecycle();
        }
        catch (RemoteException remoteException) {
            // Wraps the checked RemoteException in an unchecked exception so it fits the callback
            // signature.
            throw new MapRuntimeException(remoteException);
        }
    }

    @Override
    public final int getState() {
        return 5;
    }
}
