/*
 * Holds two shared Executors: one runs each command at once on the calling thread, the other hands
 * each command to App.runOnMainThread.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Utility class for {@link Executor}.
 * 
 */
public final class ExecutorHolder {

  public static final Executor SAME_THREAD_EXECUTOR = new Executor() {
    @Override public void execute(Runnable command) {
      command.run();
    }
  };

  public static final Executor MAIN_THREAD_EXECUTOR = new Executor() {
    @Override public void execute(Runnable command) {
      de.welnezo.finanzassistent.core.App.runOnMainThread(command);
    }
  };
}
