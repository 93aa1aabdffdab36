/*
 * Background job that first waits until no data import is running, then makes one account the
 * active main account. The previous main account loses that flag, and both accounts are saved in
 * one transaction. The target's account number becomes the import user id. A change event carrying
 * the list model is posted for each of the two accounts. Finally the model is reloaded and its
 * order saved.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.services.DataImportService;

public class AccountSyncTask implements Runnable {

    public final KontoListModel model;
    public final long kontoId;

    public AccountSyncTask(final KontoListModel model, final long kontoId) {
        this.model = model;
        this.kontoId = kontoId;
    }

    @Override
    public void run() {
        // Polls every 300 ms. An interrupt ends the task with a RuntimeException before any
        // account is touched.
        while (DataImportService.isBusy()) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        // Make target account the main one

        final AccountRepository repository = App.get(AccountRepository.class);
        final Konto target = repository.findById(kontoId);
        final Konto current = DateFormatter.findUsernameKonto();
        // Both builders capture the old state before the setters below run, so each posted event
        // can carry the before and after values.
        final EntityChange.Builder currentChange = EntityChange.builderWithOld(current);
        final EntityChange.Builder targetChange = EntityChange.builderWithOld(target);

        current.setIsUsername(false);
        target.setIsAktiv(true);
        target.setIsUsername(true);

        App.get(KontoDao.class).updateInTx(current, target);

        // Prepare account for import

        final AccountImportState state = App.get(AccountImportState.class);
        state.setUserId(new UserId(target.getKontoNr(), UserId.UserIdType.ACCOUNT_NR));

        // Publish the changes of both accounts

        final EventBus currentDispatcher = App.getChangeDispatcher();
        currentChange.newValue = currentChange.copyOf(current);
        currentChange.extra = model;
        currentDispatcher.post(currentChange.build());
        final EventBus targetDispatcher = App.getChangeDispatcher();
        targetChange.newValue = targetChange.copyOf(target);
        targetChange.extra = model;
        targetDispatcher.post(targetChange.build());

        // Save accounts order

        model.reload(new Runnable() {
            @Override
            public void run() {
                model.updateOrder();
                model.save(null, 0);
            }
        });
    }
}
