package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportTask;

/**
 * Every finished import starts transaction categorisation and the search for recurring rule
 * proposals in the bookings it brought, and tells the screens that it has ended (the home screen
 * loads what it brought). The task argument is ignored.
 */
public class DataImportListener implements ImportTask.CompletionCallback {
  @Override
  public void onComplete(final ImportTask task) {
    DataImportService.startCategorizeTransactions();
    App.get(RecurringRuleHelper.class).startServiceForAllAccounts();
    StringUtils3.notifyImportFinished();
  }
}
