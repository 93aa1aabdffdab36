/*
 * Provides an executor that runs submitted tasks one at a time, in posting order, on a dedicated
 * background thread named "DataImportService".
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public final class ImportThreads {

    public static final class ImportExecutor implements TaskExecutor3 {
        public final Handler handler;

        @Override
        public void execute(Runnable command) {
            this.handler.post(command);
        }

        public ImportExecutor() {
            // Each new ImportExecutor starts its own thread, and nothing in this class ever quits
            // it.
            HandlerThread thread = new HandlerThread("DataImportService");
            thread.start();
            // Priority is raised after start, on the thread that is already running.
            thread.setPriority(Thread.MAX_PRIORITY);
            this.handler = new Handler(thread.getLooper());
        }
    }
}
