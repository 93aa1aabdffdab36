package unnamed;

import de.welnezo.finanzassistent.services.ImportTask;

public class ServiceCallback extends ImportTask.TaskJob {
    public final BaseScreen screen;

    public ServiceCallback(BaseScreen baseScreen, ImportTask importTask) {
        this.screen = baseScreen;
        // importTask becomes the enclosing instance of this inner TaskJob.
        importTask.super();
    }

    @Override // de.welnezo.finanzassistent.services.ImportTask.TaskJob
    public void execute2() {
        this.screen.b();
    }
}
