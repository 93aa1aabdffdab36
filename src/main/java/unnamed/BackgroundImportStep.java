package unnamed;

import de.welnezo.finanzassistent.services.ImportTask;

/**
 * Runs after the account refreshes are queued: loads the user data with the teaser limits and the
 * import states of the user, then adds the given callback, if any, to the task.
 */
public class BackgroundImportStep extends BaseImportController {

    public final ImportTask.CompletionCallback callback;

    public BackgroundImportStep(ImportTask task, ImportTask.CompletionCallback callback) {
        super(task);
        this.callback = callback;
    }

    @Override
    public void execute() {
        task.submitTask(new DataImportTask.UserDataTask(task));
        task.submitTask(new UserDataImportStep(task));
        if (callback != null) {
            task.addCompletionCallback(callback);
        }
    }
}
