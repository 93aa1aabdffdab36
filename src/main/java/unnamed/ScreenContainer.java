package unnamed;

import android.view.ViewGroup;

import androidx.lifecycle.LiveData;

public abstract class ScreenContainer<E> {
    public final ViewGroup container;

    /**
     * Both arguments must be non-null. viewEvents is checked but not kept.
     */
    public ScreenContainer(ViewGroup container, LiveData<E> viewEvents) {
        Checks.checkParameter(container, "container");
        Checks.checkParameter(viewEvents, "viewEvents");
        this.container = container;
    }
}
