/*
 * Lifecycle callback that waits for the view of one given fragment, then takes itself out of the
 * fragment manager's callback dispatcher and has the FragmentStateAdapter add that view to the
 * given FrameLayout. Events for any other fragment are ignored, so the callback stays registered
 * until the target's view is created.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentLifecycleCallbacksDispatcher;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class FragmentViewCallback extends FragmentManager.FragmentLifecycleCallbacks {
    public final FragmentStateAdapter adapter;
    public final Fragment fragment;
    public final FrameLayout layout;

    public FragmentViewCallback(FragmentStateAdapter adapter, Fragment fragment, FrameLayout container) {
        super();
        this.adapter = adapter;
        this.fragment = fragment;
        layout = container;
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        // Identity comparison: only this exact fragment instance triggers the handoff.
        if(f == fragment) {
            // Unregister this callback once the fragment's view exists
            FragmentLifecycleCallbacksDispatcher fragmentLifecycleCallbacksDispatcher = fm.mLifecycleCallbacksDispatcher;
            // The dispatcher's list is locked while it is searched and changed. The loop stops
            // after removing the first entry that wraps this callback, so the shifted indices
            // after the removal are never read.
            synchronized(fragmentLifecycleCallbacksDispatcher.mLifecycleCallbacks) {
                int size = fragmentLifecycleCallbacksDispatcher.mLifecycleCallbacks.size();
                for(int i = 0; i < size; ++i) {
                    if(fragmentLifecycleCallbacksDispatcher.mLifecycleCallbacks.get(i).mCallback == this) {
                        fragmentLifecycleCallbacksDispatcher.mLifecycleCallbacks.remove(i);
                        break;
                    }
                }
            }

            adapter.addViewToContainer(v, layout);
        }
    }
}
