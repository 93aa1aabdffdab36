package unnamed;

import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Ends the loading state of a {@link LoadingViewController} when its view lifecycle is
 * destroyed, so a loading view that was still showing does not leave the window untouchable.
 */
public final class LifecycleObserverImpl implements LifecycleEventObserver {
    public final ViewGroup container;
    public final Window window;
    public final String tag;

    public LifecycleObserverImpl(ViewGroup container, Window window, String tag) {
        this.container = container;
        this.window = window;
        this.tag = tag;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            LoadingViewController.applyVisibility(container, window, tag, ViewEvent.ViewEventHidden.INSTANCE);
            source.getLifecycle().removeObserver(this);
        }
    }
}
