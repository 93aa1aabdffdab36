package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes daemon threads named prefix-1, prefix-2, ... with the given priority.
 */
public final class NamedThreadFactory extends AtomicLong implements ThreadFactory {

    public final String prefix;
    public final int priority;

    public NamedThreadFactory(final String prefix) {
        this(prefix, Thread.NORM_PRIORITY);
    }

    public NamedThreadFactory(final String prefix, final int priority) {
        this.prefix = prefix;
        this.priority = priority;
    }

    /** nonBlocking marks threads on which blocking waits are not meant to be made. */
    public NamedThreadFactory(final String prefix, final int priority, final boolean nonBlocking) {
        this(prefix, priority);
    }

    @Override
    public Thread newThread(final Runnable r) {
        final Thread thread = new Thread(r, this.prefix + '-' + incrementAndGet());
        thread.setPriority(this.priority);
        thread.setDaemon(true);
        return thread;
    }
}
