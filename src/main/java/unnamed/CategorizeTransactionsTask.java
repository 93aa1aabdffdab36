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

    /** Every stored booking is categorised again, so that a booking already categorised is linked to a new rule. */
    @Override
    public void execute() {
        CategorizationEngine categorization = new CategorizationEngine();
        categorization.includeUncategorized = false;
        categorization.runCategorization();
    }
}
