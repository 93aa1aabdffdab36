/*
 * Base for screens bound to a view group. Both constructor arguments must be non-null, but only
 * the container is kept and the view event stream is not stored.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import androidx.lifecycle.LiveData;

public abstract class ScreenContainer<E> {
    public final ViewGroup container;

    public ScreenContainer(ViewGroup container, LiveData<E> viewEvents) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(viewEvents, "viewEvents");
        this.container = container;
    }
}
