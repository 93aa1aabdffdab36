package unnamed;

import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.ObjectWrapper;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Fills frameLayout with the view created by the loaded delegate.
 */
public final class FragmentViewCreator implements LoaderBase.Callback {

    public final LoaderBase loader;
    public final FrameLayout frameLayout;
    public final LayoutInflater inflater;
    public final ViewGroup container;
    public final Bundle savedState;

    public FragmentViewCreator(LoaderBase MapReadyCallback, FrameLayout frameLayout, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.loader = MapReadyCallback;
        this.frameLayout = frameLayout;
        this.inflater = layoutInflater;
        this.container = viewGroup;
        this.savedState = bundle;
    }

    @Override
    public final void onReady(LifecycleDelegate delegate) {
        // Clearing first keeps repeated calls from stacking views.
        this.frameLayout.removeAllViews();
        FrameLayout frameLayout = this.frameLayout;
        LifecycleDelegate current = this.loader.value;
        LayoutInflater layoutInflater = this.inflater;
        ViewGroup viewGroup = this.container;
        Bundle bundle = this.savedState;
        MapFragmentHost.Delegate mapDelegate = (MapFragmentHost.Delegate) current;
        try {
            // The remote call gets a copy of savedState, and its changes are copied back
            // afterwards. A RemoteException is rethrown as the unchecked MapRuntimeException.
            Bundle bundle2 = new Bundle();
            SharedUtils.copyState(bundle, bundle2);
            CameraUpdateImpl remoteCreator = mapDelegate.remoteDelegate.onCreateView(new ObjectWrapper<>(layoutInflater), new ObjectWrapper<>(viewGroup), bundle2);
            SharedUtils.copyState(bundle2, bundle);
            frameLayout.addView((View) ObjectWrapper.unwrap(remoteCreator));
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }

    @Override
    public final int getState() {
        return 2;
    }
}
