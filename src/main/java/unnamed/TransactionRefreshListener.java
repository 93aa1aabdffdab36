/*
 * Counts the shared CompletionCounter down once on either outcome, apply for success and process
 * for an error, so a waiter is released however the save ends.
 */
package unnamed;

public class TransactionRefreshListener implements SaveStep.SaveCallback {

    public final CompletionCounter refresher;

    public TransactionRefreshListener(AccountRefreshStep saveStep, CompletionCounter refresher) {
        this.refresher = refresher;
    }
    @Override
    public boolean process(BaseImportController bic, ErrorInfo errorInfo) {
        refresher.countDown();
        return false;
    }

    @Override
    public void apply(BaseImportController bic, StatusResponse statusResponse) {
        refresher.countDown();
    }
}
