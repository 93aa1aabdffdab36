package unnamed;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's pool for background tasks and server requests: a thread per task at need, idle
 * threads end after a minute.
 */
public class TaskThreadPool extends ThreadPoolExecutor implements TaskExecutor, TaskExecutor2 {

    public TaskThreadPool() {
        super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }
}
