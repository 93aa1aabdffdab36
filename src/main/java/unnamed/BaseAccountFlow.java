package unnamed;

import de.welnezo.finanzassistent.services.ImportTask;

/**
 * An import step on the accounts of one task: start runs setup.
 */
public abstract class BaseAccountFlow extends BaseScreen {
    public final ImportTask container;

    public BaseAccountFlow(ImportTask task) {
        super(task);
        this.container = task;
    }

    @Override
    public void start() {
        setup();
    }

    public void setup() {
    }
}
