/*
 * Job run for a SaveStep: it reads the step's current task result, then either saves the account
 * status for a cancelled import or runs the import.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.KontoDao;

public class ImportTask extends de.welnezo.finanzassistent.services.ImportTask.TaskJob {
    public final SaveStep host;

    public ImportTask(final SaveStep host, final de.welnezo.finanzassistent.services.ImportTask runner) {
        // TaskJob is an inner class, so the enclosing runner instance must be supplied.
        runner.super();
        this.host = host;
    }

    @Override
    public void execute() {
        try {
            ImportResult importResult = host.currentTask.getResult();
            // When the import was cancelled, only the account status is saved and a change event
            // posted; the import is skipped.
            if (host.task.cancelled) {
                EntityChange.Builder builder = EntityChange.builderWithOld(host.account);
                host.account.setStatus(host.status);
                App.get(KontoDao.class).update(host.account);
                EventBus bus = App.getEventBus();
                builder.setNew(host.account);
                bus.post(builder.build());
                return;
            }
            host.performImport(importResult);
        } finally {
            host.task.finishRequest(host.currentTask);
            host.currentTask = null;
        }
    }
}
