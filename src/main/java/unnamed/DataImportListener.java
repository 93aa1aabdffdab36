package unnamed;

import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportTask;

/**
 * Every finished import starts transaction categorisation. The task argument is ignored.
 */
public class DataImportListener implements ImportTask.CompletionCallback {
  @Override
  public void onComplete(final ImportTask task) {
    DataImportService.startCategorizeTransactions();
  }
}
