package unnamed;

import de.welnezo.finanzassistent.services.ImportTask;

/**
 * An import step whose end is reported to a callback as an error or a result.
 */
public abstract class ImportEvent extends BaseImportController {

    public ImportEvent(ImportTask task) {
        super(task);
    }
}
