package unnamed;

import de.welnezo.finanzassistent.services.ImportTask;

/**
 * Re-import after a data migration: the full import again, so the migrated store is filled from
 * the server.
 */
public class MigrationTask extends InitialImportTask {
    public MigrationTask(ImportTask task) {
        super(task);
    }
}
