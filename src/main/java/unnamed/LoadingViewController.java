/*
 * Shows or hides a loading overlay in a container in response to ViewEvent LiveData, toggling the
 * window's FLAG_NOT_TOUCHABLE along with the container's visibility. The constructor observes the
 * events, registers a lifecycle observer, and inflates the overlay layout into the container.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LifecycleOwner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.LiveData;

public final class LoadingViewController extends ScreenContainer<ViewEvent> {
    public LoadingViewController(String logTag, Window window, LifecycleOwner viewLifecycleOwner, ViewGroup container, LiveData<ViewEvent> viewEvents) {
        super(container, viewEvents);
        // For logTag "home" the log tag becomes "LoadingVC_home".
        String tag = "LoadingVC_" + logTag;

        viewEvents.observe(viewLifecycleOwner, event -> applyVisibility(container, window, tag, event));

        viewLifecycleOwner.getLifecycle().addObserver(new LifecycleObserverImpl(container, window, tag));

        // Inflated without attaching, then added explicitly on the next line.
        View inflate = LayoutInflater.from(this.container.getContext()).inflate(R.layout.loading_view, this.container, false);
        container.addView(inflate);
    }

    public static void applyVisibility(ViewGroup viewGroup, Window window, String tag, ViewEvent screenViewEvent) {
        int visibility;
        // Only the exact Visible instance shows the overlay; any other event, including null,
        // hides it and restores touches.
        if (Intrinsics.areEqual(screenViewEvent, ViewEvent.ViewEventVisible.INSTANCE)) {
            // Block touches while the loading view is shown
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Logger2.log(tag, "VISIBLE");
            visibility = View.VISIBLE;
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Logger2.log(tag, "GONE");
            visibility = View.GONE;
        }
        viewGroup.setVisibility(visibility);
    }
}
