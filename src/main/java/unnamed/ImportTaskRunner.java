package unnamed;

import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportTask;

public class ImportTaskRunner extends ImportTask.TaskJob {
    public final AccountLoader2 loader;

    public ImportTaskRunner(AccountLoader2 loader, ImportTask task) {
        task.super();
        this.loader = loader;
    }

    @Override
    public void execute2() {

        // finish and the clearing of pendingImport happen even when build or process throws.
        try {
            ImportData update = loader.pendingImport.build();
            // A cancelled import is still built but never processed.
            if (loader.importService.cancelled) {
                String tag = DataImportService.TAG;
            } else {
                loader.process(update);
            }
        } finally {
            loader.importService.finish(loader.pendingImport);
            loader.pendingImport = null;
        }
    }

}
