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
        // Always reports state 0.
        return 0;
    }

    @Override
    public final void onReady(LifecycleDelegate lifecycleCallback) {
        LifecycleDelegate lifecycleCallback2 = delegate.value;
        Activity activity2 = activity;
        Bundle bundle = arguments;
        Bundle bundle2 = savedState;

        MapFragmentHost.Delegate fragmentDelegate = (MapFragmentHost.Delegate) lifecycleCallback2;

        GoogleMapOptions googleMapOptions = (GoogleMapOptions) bundle.getParcelable("MapOptions");

        Bundle bundle3;
        // savedState is copied into a fresh Bundle for onInflate and copied back afterwards, so
        // changes made by the map delegate land in savedState.
        try {
            bundle3 = new Bundle();
            Intrinsics.copyBundle(bundle2, bundle3);

            fragmentDelegate.mapDelegate.onInflate(new ObjectWrapper<>(activity2), googleMapOptions, bundle3);
            Intrinsics.copyBundle(bundle3, bundle2);

        } catch (RemoteException e) {
            // The checked RemoteException is rethrown unchecked because onReady declares no
            // exceptions.
            throw new MapRuntimeException(e);
        }
    }

}
