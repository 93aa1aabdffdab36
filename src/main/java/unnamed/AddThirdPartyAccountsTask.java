package unnamed;

import de.welnezo.finanzassistent.services.ImportTask;

/**
 * Imports the third-party (FinTS) accounts named by the task's intent through ThirdPartyImportTask.
 */
public class AddThirdPartyAccountsTask extends BaseImportController {
    public final ThirdPartyImportTask.Callback listener;

    public AddThirdPartyAccountsTask(ImportTask task, ThirdPartyImportTask.Callback listener) {
        super(task);
        this.listener = listener;
    }

    @Override
    public void execute() {
        task.submitTask(new ThirdPartyImportTask(task, listener));
    }
}
