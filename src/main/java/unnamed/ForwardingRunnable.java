package unnamed;

/**
 * Wraps listener.dispatch() so it can be handed to anything that runs a Runnable.
 */
public final class ForwardingRunnable implements Runnable {
  public final ApiClientManager.ConnectionListener listener;

  public ForwardingRunnable(ApiClientManager.ConnectionListener connectionListener) {
    this.listener = connectionListener;
  }

  @Override
  public final void run() {
    listener.dispatch();
  }
}
