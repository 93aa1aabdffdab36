/*
 * Builds one worker pool in the constructor, from a core and a maximum pool size, an idle
 * keep-alive in nanoseconds and a name. The fields keep the settings the pool was built with.
 * dispatch passes every block to that same pool, and close calls the pool's close. The no-argument
 * and masked constructors both end in the four-argument one, so each instance creates its pool
 * exactly once.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

/**
 * Dispatcher that hands its blocks to a scheduler of its own.
 */
public class SchedulerDispatcher extends ProtoStoreBase {
    public final int corePoolSize;
    public final int maxPoolSize;
    public final long idleWorkerKeepAliveNs;
    public final String schedulerName;
    public WorkerPool scheduler;

    public SchedulerDispatcher(
        int corePoolSize,
        int maxPoolSize,
        long idleWorkerKeepAliveNs,
        String schedulerName
    ) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
        this.schedulerName = schedulerName;
        // The pool is created eagerly, so a dispatcher holds a pool even if it never dispatches.
        scheduler = new WorkerPool(this.corePoolSize, this.maxPoolSize,
            this.idleWorkerKeepAliveNs, this.schedulerName);
    }

    // Bits in defaults select which arguments are replaced by their default values
    public SchedulerDispatcher(
        int corePoolSize,
        int maxPoolSize,
        long idleWorkerKeepAliveNs,
        String schedulerName,
        int defaults,
        DefaultConstructorMarker marker
    ) {
        // Example: defaults 5 (bits 1 and 4) replaces the core pool size and the keep-alive with
        // their defaults and keeps the max pool size and name that were passed.
        this(
            (defaults & 1) != 0 ? SchedulerDefaults.CORE_POOL_SIZE : corePoolSize,
            (defaults & 2) != 0 ? SchedulerDefaults.MAX_POOL_SIZE : maxPoolSize,
            (defaults & 4) != 0 ? SchedulerDefaults.IDLE_WORKER_KEEP_ALIVE_NS : idleWorkerKeepAliveNs,
            (defaults & 8) != 0 ? "CoroutineScheduler" : schedulerName
        );
    }

    public SchedulerDispatcher() {
        this(
            SchedulerDefaults.CORE_POOL_SIZE,
            SchedulerDefaults.MAX_POOL_SIZE,
            SchedulerDefaults.IDLE_WORKER_KEEP_ALIVE_NS,
            "CoroutineScheduler"
        );
    }

    @Override
    public void close() {
        this.scheduler.close();
    }

    @Override
    public void dispatch(dp context, Runnable block) {
        WorkerPool scheduler = this.scheduler;
        AtomicLongFieldUpdater stateUpdater = WorkerPool.STATE;
        // The context argument is not read, so every block gets the same default task context
        // whatever context the caller passes.
        scheduler.dispatchTask(block, SchedulerDefaults.DEFAULT_TASK_CONTEXT, false);
    }
}
