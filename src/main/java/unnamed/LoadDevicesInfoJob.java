/*
 * Background job for an import task. It loads device authorization info through the outer loader's
 * pending request. Unless the importer has been cancelled, it passes that info, with the request's
 * source, back to the loader.
 */
package unnamed;

import de.welnezo.finanzassistent.services.DataImportService;

public class LoadDevicesInfoJob extends de.welnezo.finanzassistent.services.ImportTask.TaskJob {
    public final DevicesInfoLoader outer;

    public LoadDevicesInfoJob(DevicesInfoLoader outer, de.welnezo.finanzassistent.services.ImportTask importTask) {
        // A qualified super call is needed because TaskJob is an inner class of ImportTask.
        importTask.super();
        this.outer = outer;
    }

    @Override
    public void execute() {
        try {
            AuthorizationDevicesInfo info = this.outer.request.load();
            if (this.outer.importer.cancelled) {
                String tag = DataImportService.TAG;
            }
            else {
                this.outer.onDevicesInfoLoaded(info, this.outer.request.source);
            }
        }
        finally {
            // This sits in finally so the importer is told the request ended even when load
            // throws. The loader's request is then cleared.
            this.outer.importer.finish(this.outer.request);
            this.outer.request = null;
        }
    }
}
