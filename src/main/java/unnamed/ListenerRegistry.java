/*
 * Forwards Glide lifecycle callbacks to its set of targets, so onStart, onStop and onDestroy reach
 * each tracked Target.
 */
package unnamed;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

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
    public final Set<Target<?>> listeners;

    public ListenerRegistry(){
        // Backed by a WeakHashMap, so a target that is no longer referenced elsewhere can drop out
        // of the set without being removed.
        listeners = Collections.newSetFromMap(new WeakHashMap<>());
    }

    @Override
    public void onStart() {
        // Iterates over a snapshot copy, so a callback that changes the set does not break the
        // loop.
        for (final Target<?> listener : (ArrayList<Target<?>>) (ArrayList) Util.getSnapshot(listeners)) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        for (final Target<?> listener : (ArrayList<Target<?>>) (ArrayList) Util.getSnapshot(listeners)) {
            listener.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (final Target<?> listener : (ArrayList<Target<?>>) (ArrayList) Util.getSnapshot(listeners)) {
            listener.onDestroy();
        }
    }
}
