/*
 * Builds a view through the loader's current delegate and puts it into the frame layout once the
 * loader reports ready. The saved-state bundle is copied into a fresh bundle for the remote
 * onCreateView call and copied back afterwards, so changes made remotely reach the caller's
 * bundle.
 */
package unnamed;

import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.ObjectWrapper;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class FragmentViewCreator implements LoaderBase.Callback {

    public final LoaderBase loader;
    public final FrameLayout frameLayout;
    public final LayoutInflater inflater;
    public final ViewGroup container;
    public final Bundle savedState;

    public FragmentViewCreator(LoaderBase loader, FrameLayout frameLayout, LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        this.loader = loader;
        this.frameLayout = frameLayout;
        this.inflater = inflater;
        this.container = container;
        this.savedState = savedState;
    }

    @Override
    public final void onReady(LifecycleDelegate delegate) {
        // Old content is removed first, so only the newly created view remains.
        this.frameLayout.removeAllViews();
        FrameLayout frameLayout = this.frameLayout;
        // The delegate passed to onReady is not used; the loader's current value is cast instead
        // and must be a MapFragmentHost.Delegate.
        LifecycleDelegate current = this.loader.value;
        LayoutInflater layoutInflater = this.inflater;
        ViewGroup viewGroup = this.container;
        Bundle state = this.savedState;
        MapFragmentHost.Delegate mapDelegate = (MapFragmentHost.Delegate) current;
        try {
            Bundle stateCopy = new Bundle();
            SharedUtils.copyState(state, stateCopy);
            CameraUpdateImpl remoteCreator = mapDelegate.remoteDelegate.onCreateView(new ObjectWrapper<>(layoutInflater), new ObjectWrapper<>(viewGroup), stateCopy);
            SharedUtils.copyState(stateCopy, state);
            frameLayout.addView((View) ObjectWrapper.unwrap(remoteCreator));
        } catch (RemoteException e) {
            // RemoteException is a checked exception, so it is rethrown unchecked as
            // MapRuntimeException.
            throw new MapRuntimeException(e);
        }
    }

    @Override
    public final int getState() {
        return 2;
    }
}
