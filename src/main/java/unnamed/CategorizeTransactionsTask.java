package unnamed;

import de.welnezo.finanzassistent.services.ImportTask;

/**
 * Runs the categorization rules over the stored transactions.
 */
public class CategorizeTransactionsTask extends BaseImportController {
    public final int mode;

    public CategorizeTransactionsTask(ImportTask task, int mode) {
        super(task);
        this.mode = mode;
    }

    @Override
    public void execute() {
        new CategorizationEngine().runCategorization();
    }
}
