/*
 * Deletes an account through AccountRepository, then brings the owner KontoListModel in line with
 * the result. It waits for any running import first and wraps the delete in an ImportSession. It
 * starts categorization only if that session reports changes. Each removed Konto is dropped from
 * owner.kontos and announced on the event dispatcher. After that the owner reloads and then saves.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.services.DataImportService;

import java.util.List;
import java.util.Map;

public class AccountRemovalTask implements Runnable {
    public final KontoListModel owner;
    public final boolean removeAll;
    public final Long accountId;

    public AccountRemovalTask(KontoListModel owner, boolean removeAll, Long accountId) {
        this.owner = owner;
        this.removeAll = removeAll;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        // Blocks the calling thread until DataImportService no longer reports busy, checking every
        // 300 ms. An interrupt during the wait surfaces as a RuntimeException, and nothing is
        // deleted.
        while (DataImportService.isBusy()) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        ImportSession session = new ImportSession();
        session.start();

        SessionTimerFragment.broadcastExpire();
        List<Konto> removals;
        // removeAll chooses the third-party delete, and otherwise the cascade delete runs with
        // false. Either way, the returned list of removed Konto drives the loop below.
        if (removeAll) {
            removals = App.getService(AccountRepository.class).deleteThirdPartyAccount(accountId);
        } else {
            removals = App.getService(AccountRepository.class).deleteAccountCascade(accountId, false);
        }
        SessionTimerFragment.broadcastActivity();

        session.finish();
        if (session.hasChanges) {
            DataImportService.startCategorizeTransactions();
        }

        for (Konto e : removals) {
            owner.kontos.remove(owner.findById(e.getId().longValue()));
            EventBus dispatcher = App.getEventDispatcher();
            Map<Class, EntityChange.ChangeHandler> descriptors = EntityChange.handlersByClass;
            EntityChange.Builder builder = new EntityChange.Builder<>();
            // The event carries a copy of the removed Konto as its old value and this task as
            // extra.
            builder.oldValue = builder.copyOf(e);
            builder.extra = this;
            dispatcher.post(builder.build());
        }

        owner.reload(new Runnable() {
            @Override
            public void run() {
                // Runs after the reload; the order is rewritten only when the repository reports
                // ordered accounts.
                if (App.getService(AccountRepository.class).hasOrderedAccounts()) {
                    owner.updateOrder();
                }
                owner.save(null, 1);
            }
        });
    }
}
