/*
 * Tracks a started, stopped or destroyed state and forwards each change to every registered
 * listener. Listeners are held weakly, so one no longer referenced elsewhere drops out without
 * removeListener. Callbacks run over a snapshot, so a listener may add or remove listeners during
 * its own callback.
 */
package unnamed;

import com.bumptech.glide.manager.Lifecycle;

import com.bumptech.glide.util.Util;

import com.bumptech.glide.manager.LifecycleListener;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class LifecycleDispatcher implements Lifecycle {

    public boolean started;
    public boolean destroyed;
    public final Set<LifecycleListener> listeners = Collections.newSetFromMap(new WeakHashMap<>());

    @Override
    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        destroyed = true;
        for (LifecycleListener listener : Util.getSnapshot(listeners)) {
            listener.onDestroy();
        }
    }

    public void start() {
        started = true;
        for (LifecycleListener listener : Util.getSnapshot(listeners)) {
            listener.onStart();
        }
    }

    public void stop() {
        started = false;
        for (LifecycleListener listener : Util.getSnapshot(listeners)) {
            listener.onStop();
        }
    }

    @Override
    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
        // A new listener immediately receives the current state, and destroyed takes priority over
        // started. After start() then destroy(), a new listener gets only onDestroy; one added
        // before any start gets onStop.
        if (destroyed) {
            listener.onDestroy();
        } else if (started) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }
}
