package unnamed;

import de.welnezo.finanzassistent.services.ImportTask;

/**
 * An import controller that begins its work in start(); execute runs it.
 */
public abstract class BaseScreen extends BaseImportController {

    public BaseScreen(ImportTask task) {
        super(task);
    }

    @Override
    public void execute() {
        start();
    }

    public void start() {
    }
}
