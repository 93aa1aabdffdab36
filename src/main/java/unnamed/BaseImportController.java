/*
 * Base for import steps built around one ImportTask: the constructor caches the task's
 * DataImportService, looks up SqlCipherHelper and AccountSyncService from App, and wraps the
 * task's progress in a FailureReporter; subclasses do their work in execute().
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.services.AccountSyncService;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportTask;

public abstract class BaseImportController {
    public final ImportTask services;
    public final ImportTask task;
    public final AccountSyncService contextService;
    public final FailureReporter storage;
    public final SqlCipherHelper repository;
    public final DataImportService importService;

    public BaseImportController(ImportTask services) {
        this.services = services;
        // services and task both refer to the same ImportTask object.
        this.task = services;
        this.importService = services.service;
        this.repository = App.get(SqlCipherHelper.class);
        this.contextService = App.get(AccountSyncService.class);
        this.storage = new FailureReporter(services.progress);
    }

    /** The user the import was started for, else the user logged in now. */
    public UserId requestedUser() {
        UserId user = task.intent.getParcelableExtra(DataImportService.USER_ID_KEY);
        // A null extra, including one that was never set, falls back to the user id held by
        // AccountImportState.
        return user != null ? user : App.get(AccountImportState.class).getUserId();
    }

    public abstract void execute();
}
