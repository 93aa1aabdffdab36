/*
 * Abstract base for hosts bound to a container ViewGroup. The constructor throws a Kotlin
 * null-check exception for a null container or event stream, then stores the container.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import androidx.lifecycle.LiveData;

public abstract class ContainerViewHost<I, E> {
    public final ViewGroup container;

    public ContainerViewHost(ViewGroup container, LiveData<E> viewEvents) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(viewEvents, "viewEvents");

        this.container = container;
    }
}
