/*
 * Reads two system properties once, at class load, to decide whether periodic purging runs and how
 * often. If it runs, one shared single-thread scheduler runs PurgeTask at that period. Executors
 * created through newPurgingExecutor are recorded in a shared concurrent map while purging is
 * enabled. Each pass drops executors that have shut down and purges cancelled tasks from the rest.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SchedulerPurger {

    public static final AtomicReference<ScheduledExecutorService> purgeThread;

    static {
        purgeThread = new AtomicReference<>();
        purgeExecutors = new ConcurrentHashMap<>();
        // Purging stays on when the property is absent or cannot be read. Any value other than
        // "true" turns it off.
        boolean enabled;
        try {
            String property = System.getProperty("rx2.purge-enabled");
            if (property == null) {
                enabled = true;
            }
            else {
                enabled = "true".equals(property);
            }
        }
        catch (Throwable throwable) {
            enabled = true;
        }
        purgeEnabled = enabled;
        // The period defaults to 1 second when the property is absent or unparseable, or when
        // purging is off. For example, "5" gives a 5-second period.
        int period;
        if (enabled) {
            try {
                String property = System.getProperty("rx2.purge-period-seconds");
                if (property != null) {
                    period = Integer.parseInt(property);
                }
                else {
                    period = 1;
                }
            }
            catch (Throwable e) {
                period = 1;
            }
        }
        else {
            period = 1;
        }
        purgePeriodSeconds = period;
        // Start the single shared purge thread unless another one won the race
        if (SchedulerPurger.purgeEnabled) {
            // A losing candidate is shut down at once so it leaves no idle thread behind. The loop
            // then rereads the slot and exits on the winner.
            while (true) {
                ScheduledExecutorService current = purgeThread.get();
                if (current != null) {
                    break;
                }
                ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1, new NamedThreadFactory("RxSchedulerPurge"));
                if (purgeThread.compareAndSet(current, newScheduledThreadPool)) {
                    long periodSeconds = SchedulerPurger.purgePeriodSeconds;
                    // The first pass runs one full period after start, then repeats every period.
                    newScheduledThreadPool.scheduleAtFixedRate(new PurgeTask(), periodSeconds, periodSeconds, TimeUnit.SECONDS);
                    break;
                }
                newScheduledThreadPool.shutdownNow();
            }
        }
    }

    /**
     * Returns a one-thread scheduler built from the given factory. It is registered for purging
     * only while purging is enabled. The caller still owns its shutdown, and the next purge pass
     * drops it from the map once it has shut down.
     */
    public static ScheduledExecutorService newPurgingExecutor(ThreadFactory threadFactory) {
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1, threadFactory);
        if (purgeEnabled && executor instanceof ScheduledThreadPoolExecutor) {
            purgeExecutors.put((ScheduledThreadPoolExecutor) executor, executor);
        }
        return executor;
    }

    public static final class PurgeTask implements Runnable {
        @Override
        public void run() {
            // Iterates over a copy of the keys so removals made here cannot affect the loop.
            for (ScheduledThreadPoolExecutor executor : new ArrayList<>(SchedulerPurger.purgeExecutors.keySet())) {
                if (executor.isShutdown()) {
                    SchedulerPurger.purgeExecutors.remove(executor);
                }
                else {
                    executor.purge();
                }
            }
        }
    }

    /**
     * Works as a concurrent set: each key is an executor, and its value is the same object.
     */
    public static final Map<ScheduledThreadPoolExecutor, Object> purgeExecutors;
    public static final boolean purgeEnabled;
    public static final int purgePeriodSeconds;

}
