package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A lifecycle observer that invokes observers on lifecycle events.
 *
 */
public final class ListenerRegistry implements LifecycleListener {

    /**
     * The tracked targets.
     */
    public final Set<Target2<?>> listeners;

    public ListenerRegistry(){
        // Backed by a WeakHashMap, so targets drop out once nothing else references them. The set
        // is not synchronized.
        listeners = Collections.newSetFromMap(new WeakHashMap<>());
    }

    @Override
    public void onStart() {
        // Iterates a snapshot, so a callback may add or remove targets without breaking the loop.
        for (final Target2<?> listener : (ArrayList<Target2<?>>) (ArrayList) CollectionUtil.snapshot(listeners)) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        for (final Target2<?> listener : (ArrayList<Target2<?>>) (ArrayList) CollectionUtil.snapshot(listeners)) {
            listener.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (final Target2<?> listener : (ArrayList<Target2<?>>) (ArrayList) CollectionUtil.snapshot(listeners)) {
            listener.onDestroy();
        }
    }
}
