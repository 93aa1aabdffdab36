/*
 * Creates threads through the JVM's default factory and names each one after a fixed prefix plus a
 * running index.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory2 implements ThreadFactory {
    public final AtomicInteger threadCounter;
    public final ThreadFactory defaultFactory;
    public final String name;

    public NamedThreadFactory2(String name) {
        this.threadCounter = new AtomicInteger();
        this.defaultFactory = Executors.defaultThreadFactory();
        // A null name is rejected here, after the counter and the default factory have already
        // been created.
        Intrinsics.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = this.defaultFactory.newThread(new PriorityRunnable(runnable, 0));
        // getAndIncrement hands out 0, 1, 2 and so on, distinct even under concurrent calls, so
        // with name "io" the threads become io[0], io[1], and so on; each runnable is first
        // wrapped in a PriorityRunnable with 0.
        int index = threadCounter.getAndIncrement();
        thread.setName(new StringBuilder(VoucherStateKt.offsetLength(name, 13)).append(name).append("[").append(index).append("]").toString());
        return thread;
    }
}
