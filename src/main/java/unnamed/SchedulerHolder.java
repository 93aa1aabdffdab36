/*
 * Gives each thread its own EventLoop: the first call on a thread creates a BlockingEventLoop
 * bound to that thread, and later calls on it reuse that loop.
 */
package unnamed;

public final class SchedulerHolder {
  public static final SchedulerHolder INSTANCE = null;
  public static final ThreadLocal<EventLoop> CURRENT = new ThreadLocal<>();

  public static final EventLoop currentScheduler() {
    ThreadLocal<EventLoop> local = CURRENT;
    EventLoop scheduler = local.get();
    if (scheduler == null) {
      scheduler = new BlockingEventLoop(Thread.currentThread());
      local.set(scheduler);
    }
    return scheduler;
  }
}
