/*
 * Import task job that calls start on the screen it was given when it is executed. The qualified
 * super call binds the job to the passed import task as its enclosing instance, and a null task
 * throws NullPointerException.
 */
package unnamed;

import de.welnezo.finanzassistent.services.ImportTask;

public class ServiceCallback extends ImportTask.TaskJob {
    public final BaseScreen screen;

    public ServiceCallback(BaseScreen baseScreen, ImportTask importTask) {
        importTask.super();
        this.screen = baseScreen;
    }

    @Override // de.welnezo.finanzassistent.services.ImportTask.TaskJob
    public void execute() {
        this.screen.start();
    }
}
