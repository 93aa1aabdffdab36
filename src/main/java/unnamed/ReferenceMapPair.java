package unnamed;

import com.google.android.gms.tasks.Task;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds two objects: either a feature and one of its holders, or a pair of maps (or a map and a reference queue).
 */
public final class ReferenceMapPair implements Unregisterable {

    public final Object primary;
    public final Object secondary;

    public ReferenceMapPair(Feature3 feature, ResultHolder2 holder) {
        this.secondary = feature;
        this.primary = holder;
    }

    /**
     * Any value other than 2 gives two HashMaps. The value 2 gives a ConcurrentHashMap with
     * concurrency level 10 paired with a ReferenceQueue.
     */
    public ReferenceMapPair(final int kind) {
        if (kind != 2) {
            this.primary = new HashMap<>();
            this.secondary = new HashMap<>();
        } else {
            this.primary = new ConcurrentHashMap<>(16, 0.75F, 10);
            this.secondary = new ReferenceQueue<>();
        }
    }

    /**
     * Removes the holder from the feature's collection.
     */
    @Override
    public void unregister(final Task task) {
        ((Feature3) secondary).holders.remove((ResultHolder2) primary);
    }

    /**
     * Casts the chosen field to Map, so it needs a pair built from an int, and reverse only when
     * that int was not 2.
     */
    public Map select(final boolean reverse) {
        return (Map) (reverse ? secondary : primary);
    }
}
