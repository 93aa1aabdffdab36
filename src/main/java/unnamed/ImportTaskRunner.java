/*
 * Task job that runs the loader's pending import and processes the response unless the task was
 * cancelled. The finally block reports the request finished and clears pendingImport, even when
 * execution throws.
 */
package unnamed;

import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportTask;

public class ImportTaskRunner extends ImportTask.TaskJob {
    public final AccountLoader2 loader;

    public ImportTaskRunner(AccountLoader2 loader, ImportTask task) {
        // task.super() binds this inner-class job to the given ImportTask instance.
        task.super();
        this.loader = loader;
    }

    @Override
    public void execute() {

        try {
            AccountsResponse update = loader.pendingImport.execute();
            if (loader.task.cancelled) {
                String tag = DataImportService.TAG;
            } else {
                loader.process(update);
            }
        } finally {
            loader.task.finishRequest(loader.pendingImport);
            loader.pendingImport = null;
        }
    }

}
