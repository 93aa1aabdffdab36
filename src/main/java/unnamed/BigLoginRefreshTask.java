package unnamed;

import de.welnezo.finanzassistent.services.ImportTask;

/**
 * Refresh after a full login: the same full import as the first one (account list, then their
 * transactions, credit cards and depots).
 */
public class BigLoginRefreshTask extends InitialImportTask {
    public BigLoginRefreshTask(ImportTask task) {
        super(task);
    }
}
