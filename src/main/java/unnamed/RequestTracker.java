package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out ids for pending work and forgets them when the work is cancelled or done.
 */
public class RequestTracker {
    public final AtomicInteger lastId = new AtomicInteger(0);
    public final Set<Integer> pending = Collections.synchronizedSet(new HashSet<Integer>());

    public int nextRequestId() {
        int id = lastId.incrementAndGet();
        pending.add(id);
        return id;
    }

    public void cancel(int requestId) {
        pending.remove(requestId);
    }
}
