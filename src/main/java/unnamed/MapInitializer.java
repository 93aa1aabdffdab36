/*
 * Callback that, when onReady runs, inflates the map delegate held by a LoaderBase. It casts the
 * loader's value to MapFragmentHost.Delegate and reads GoogleMapOptions from the "MapOptions"
 * argument. It then passes the host activity, those options and a working Bundle built from the
 * saved state through copyBundle to onInflate, and copies that Bundle back into the saved state
 * afterwards.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.ObjectWrapper;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public final class MapInitializer implements LoaderBase.Callback {
    public final LoaderBase delegate;
    public final Activity activity;
    public final Bundle arguments;
    public final Bundle savedState;

    public MapInitializer(LoaderBase lifecycleDelegate, Activity activity, Bundle arguments, Bundle savedState) {
        this.delegate = lifecycleDelegate;
        this.activity = activity;
        this.arguments = arguments;
        this.savedState = savedState;
    }

    @Override
    public final int getState() {
        return 0;
    }

    @Override
    public final void onReady(LifecycleDelegate lifecycleCallback) {
        // The parameter is not used; the delegate comes from the loader's value field.
        LifecycleDelegate loaded = delegate.value;
        Activity hostActivity = activity;
        Bundle args = arguments;
        Bundle state = savedState;

        MapFragmentHost.Delegate fragmentDelegate = (MapFragmentHost.Delegate) loaded;

        GoogleMapOptions googleMapOptions = (GoogleMapOptions) args.getParcelable("MapOptions");

        Bundle stateCopy;
        try {
            stateCopy = new Bundle();
            Intrinsics.copyBundle(state, stateCopy);

            fragmentDelegate.mapDelegate.onInflate(new ObjectWrapper<>(hostActivity), googleMapOptions, stateCopy);
            Intrinsics.copyBundle(stateCopy, state);

        } catch (RemoteException e) {
            // A RemoteException from the map delegate is rethrown unchecked as
            // MapRuntimeException.
            throw new MapRuntimeException(e);
        }
    }

}
