/*
 * Serves as lifecycle, saved-state and view-model-store owner for a fragment. The lifecycle and
 * saved-state objects are created together on first access through ensureRegistries, which every
 * getter calls first. handleLifecycleEvent does not call it, so one of those methods must run
 * before any event is sent. The default view-model factory comes from the fragment when it differs
 * from the fragment's mDefaultFactory; otherwise one is built once and cached.
 */
package unnamed;

import androidx.savedstate.SavedStateRegistryOwner;
import androidx.lifecycle.ViewModelStore;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

/**
 * Lifecycle, saved state and view model store owner for a fragment.
 */
public class FragmentLifecycleOwner implements androidx.lifecycle.c, SavedStateRegistryOwner, ViewModelStoreOwner {
    public final Fragment fragment;
    /**
     * Cached factory returned by getDefaultViewModelProviderFactory; it stays null until that
     * method first runs.
     */
    public androidx.lifecycle.l.b defaultFactory;
    public androidx.lifecycle.f lifecycleRegistry = null;
    public androidx.savedstate.b savedStateController = null;
    /**
     * Store supplied by the creator and returned as is by getViewModelStore.
     */
    public final ViewModelStore viewModelStoreOwner;

    public FragmentLifecycleOwner(Fragment fragment, ViewModelStore vmOwner) {
        this.fragment = fragment;
        this.viewModelStoreOwner = vmOwner;
    }

    /**
     * Emits event to the lifecycle.
     */
    public void handleLifecycleEvent(androidx.lifecycle.d.b event) {
        androidx.lifecycle.f registry = lifecycleRegistry;
        registry.e("handleLifecycleEvent");
        registry.h(event.a());
    }

    public void ensureRegistries() {
        // Both objects are created in the same step, so one is null only when the other is.
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new androidx.lifecycle.f(this);
            savedStateController = new androidx.savedstate.b(this);
        }
    }

    @Override
    public androidx.lifecycle.l.b getDefaultViewModelProviderFactory() {
        androidx.lifecycle.l.b actualDefaultFactory =
                fragment.getDefaultViewModelProviderFactory();
        // A fragment factory other than mDefaultFactory wins and replaces the cache on every call.
        if (!actualDefaultFactory.equals(fragment.mDefaultFactory)) {
            defaultFactory = actualDefaultFactory;
            return defaultFactory;
        }

        if (defaultFactory == null) {
            // Look for the Application in the context hierarchy
            Context context = fragment.requireContext().getApplicationContext();
            // Walks base contexts starting from the application context and stops at the first
            // Application; a context that is not a wrapper ends the walk.
            while (context instanceof ContextWrapper) {
                if (context instanceof Application) {
                    Application application = (Application) context;
                    defaultFactory = new androidx.lifecycle.k(application, this,
                            fragment.getArguments());
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            // Without an Application the factory is created without one
            if (defaultFactory == null) {
                defaultFactory = new androidx.lifecycle.k(
                        null, this,
                        fragment.getArguments());
            }
        }

        return defaultFactory;
    }

    @Override
    public androidx.lifecycle.d getLifecycle() {
        ensureRegistries();
        return lifecycleRegistry;
    }

    @Override
    public androidx.savedstate.a getSavedStateRegistry() {
        ensureRegistries();
        return savedStateController.b;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        ensureRegistries();
        return viewModelStoreOwner;
    }
}
