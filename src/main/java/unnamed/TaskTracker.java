/*
 * Tracks holders in a set backed by weak keys, so an entry disappears once nothing else references
 * its holder.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class TaskTracker {
    public final Set<NullSafeHolder<?>> weakTasks = Collections.newSetFromMap(new WeakHashMap<>());
}
