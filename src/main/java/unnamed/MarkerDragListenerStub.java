/*
 * Dispatches incoming binder calls for a marker drag listener to the map wrapper that owns the
 * markers. Each handled code reads a marker binder, wraps it, looks up the matching MapMarker
 * through the listener's map wrapper and clears its position. Codes 1 and 3 also drop the marker's
 * pending callback, and code 3 removes the marker from the fallback store as well. Handled calls
 * reply with no exception and return true.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import java.util.Objects;

public abstract class MarkerDragListenerStub extends BinderStub implements IOnMarkerDragListener
{
    @Override
    public final boolean dispatchTransact(int num, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        // Codes other than 1, 2 and 3 return false and leave reply untouched, which marks the
        // transaction as not handled here.
        if (num != 1)
        {
            if (num != 2)
            {
                if (num != 3)
                {
                    return false;
                }

                MarkerDelegate markerInterfaceCache = MarkerDelegateStub.asInterface(data.readStrongBinder());
                // Assumes this stub is also a ListenerRegistration whose listener is a
                // MapWrapper.CameraCancelListener; otherwise the casts throw ClassCastException.
                MapDelegateImpl.CameraCancelDelegate delegate = ((ListenerRegistration) this).listener;
                MarkerWrapper wrapperCache = new MarkerWrapper(markerInterfaceCache);

                MapWrapper.CameraCancelListener listenerCache = (MapWrapper.CameraCancelListener) delegate;
                MapMarker markerOptionsCache = listenerCache.mapWrapper.markerManager.lookupEntry(wrapperCache);
                markerOptionsCache.position = null;

                LookupRegistry markerManagerCache = listenerCache.mapWrapper.markerManager;
                // Code 3 does the fullest cleanup: the position is cleared, the marker is removed
                // from the fallback, and then its pending callback is dropped.
                markerManagerCache.fallback.removeMarker(markerOptionsCache);
                DelayedCallbackDispatcher.PendingCallback pendingCallback = markerManagerCache.monitor.pendingCallbacks.remove(markerOptionsCache);
                MapWrapper mapWrapperCache = listenerCache.mapWrapper;
                Objects.requireNonNull(mapWrapperCache);
            }
            else
            {
                MarkerDelegate markerInterfaceCache = MarkerDelegateStub.asInterface(data.readStrongBinder());
                MapDelegateImpl.CameraCancelDelegate delegate = ((ListenerRegistration) this).listener;
                MarkerWrapper wrapperCache = new MarkerWrapper(markerInterfaceCache);

                MapWrapper.CameraCancelListener listenerCache = (MapWrapper.CameraCancelListener) delegate;
                // Code 2 only clears the position and keeps any pending callback.
                listenerCache.mapWrapper.markerManager.lookupEntry(wrapperCache).position = null;

                MapWrapper mapWrapperCache = listenerCache.mapWrapper;
                Objects.requireNonNull(mapWrapperCache);
            }
        }
        else
        {
            MarkerDelegate markerInterfaceCache = MarkerDelegateStub.asInterface(data.readStrongBinder());
            MapDelegateImpl.CameraCancelDelegate delegate = ((ListenerRegistration) this).listener;
            MarkerWrapper wrapperCache = new MarkerWrapper(markerInterfaceCache);

            MapWrapper.CameraCancelListener listenerCache = (MapWrapper.CameraCancelListener) delegate;
            MapMarker markerOptionsCache = listenerCache.mapWrapper.markerManager.lookupEntry(wrapperCache);
            markerOptionsCache.position = null;

            DelayedCallbackDispatcher.PendingCallback pendingCallback = listenerCache.mapWrapper.markerManager.monitor.pendingCallbacks.remove(markerOptionsCache);
            MapWrapper mapWrapperCache = listenerCache.mapWrapper;
            Objects.requireNonNull(mapWrapperCache);
        }

        // The reply carries only the no-exception marker; no handler writes result data.
        reply.writeNoException();
        return true;
    }

    public MarkerDragListenerStub()
    {
        // The descriptor string identifies the listener interface to the base stub.
        super("com.google.android.gms.maps.internal.IOnMarkerDragListener");
    }
}
