package unnamed;

import de.welnezo.finanzassistent.core.App;

/**
 * A step of the sync flow that SyncViewModel holds in syncTask and starts once it is in place.
 */
public interface SyncStep {
    void start();

    /**
     * The opening of a step's start: reports the start and no progress yet of max parts, then runs
     * the work on the task executor.
     */
    static void begin(Runnable started, ProgressListener listener, int max, Runnable work) {
        started.run();
        listener.onProgress(0, max);
        App.get(TaskExecutor.class).execute(work);
    }
}
