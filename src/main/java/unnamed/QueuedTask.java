package unnamed;

/**
 * A task that an {@link EventLoop} queues and later runs on its own thread.
 */
public abstract class QueuedTask<T> implements Runnable {
}
