/*
 * Deletes one saving target and everything tied to it in the database, then refreshes the owning
 * list. run() loads the target by its id; only if the record still exists does it remove it
 * together with its transactions, its transaction copies and its linked message, and unlink the
 * Umsatz rows that pointed at it. Change events are posted after all deletions, and the list
 * reload runs whether or not anything was deleted.
 */
package de.welnezo.finanzassistent.features.savingtarget.list;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.FAMessage;
import de.welnezo.finanzassistent.model.FAMessageDao;
import de.welnezo.finanzassistent.model.SavingTarget;
import de.welnezo.finanzassistent.model.SavingTargetDao;
import de.welnezo.finanzassistent.model.SavingTargetTransaction;
import de.welnezo.finanzassistent.model.SavingTargetTransactionCopy;
import de.welnezo.finanzassistent.model.SavingTargetTransactionCopyDao;
import de.welnezo.finanzassistent.model.SavingTargetTransactionDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;

import java.util.ArrayList;
import java.util.List;

import unnamed.EntityChange;

public class DeleteTargetTask implements Runnable {

    public final SavingTargetList list;
    /**
     * Only the entry's id is read; the entry object itself is not changed here.
     */
    public final SavingTargetList.SavingTargetEntry target;

    public DeleteTargetTask(SavingTargetList list, SavingTargetList.SavingTargetEntry target) {
        this.list = list;
        this.target = target;
    }

    @Override
    public void run() {
        list.service.sendEvent(target.id, "Sparziel l\u00f6schen");

        SavingTargetDao dao = App.get(SavingTargetDao.class);
        List<EntityChange> changes = new ArrayList<>();

        SavingTarget record;
        record = dao.load(target.id);
        // A missing record, for example one already deleted, skips every delete, so changes stays
        // empty and only the reload below runs.
        if (record != null) {
            changes.add(EntityChange.ofOld(record));

            dao.delete(record);

            List<SavingTargetTransaction> transactions = App.get(SavingTargetTransactionDao.class).queryBuilder()
                    .where(SavingTargetTransactionDao.Properties.SavingTargetId.eq(target.id)).list();
            if (!transactions.isEmpty()) {
                App.get(SavingTargetTransactionDao.class).deleteInTx(transactions);
            }

            // Umsatz rows are kept rather than deleted: their target link is cleared and they are
            // written back in one batch.
            List<Umsatz> umsatze = App.get(UmsatzDao.class).queryBuilder()
                    .where(UmsatzDao.Properties.SavingTargetId.eq(target.id)).list();
            for (Umsatz umsatz : umsatze) {
                umsatz.setSavingTargetId(null);
            }

            if (!umsatze.isEmpty()) {
                App.get(UmsatzDao.class).updateInTx(umsatze);
            }

            List<SavingTargetTransactionCopy> copyList = App.get(SavingTargetTransactionCopyDao.class).queryBuilder()
                    .where(SavingTargetTransactionCopyDao.Properties.SavingTargetId.eq(target.id)).list();

            if (!copyList.isEmpty()) {
                App.get(SavingTargetTransactionCopyDao.class).deleteInTx(copyList);
            }

            FAMessageDao messageDao = App.get(FAMessageDao.class);
            // unique() expects at most one message per target; when none exists it returns null
            // and nothing is deleted.
            FAMessage savingMessage = messageDao.queryBuilder()
                    .where(FAMessageDao.Properties.SavingTargetId.eq(target.id))
                    .unique();

            if (savingMessage != null) {
                messageDao.deleteByKey(savingMessage.getId());
            }
        }

        // Events go out only after all deletions, so receivers see the database with the target
        // and its dependent rows already gone.
        for (EntityChange change : changes) {
            App.getEventBus().post(change);
        }

        // Runs even when nothing was deleted, rebuilding the list from the database.
        list.reload();
    }
}
