package unnamed;

import java.util.Date;
import java.util.List;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.SavingTarget;
import de.welnezo.finanzassistent.model.SavingTargetDao;
import de.welnezo.finanzassistent.model.SavingTargetTransactionCopy;
import de.welnezo.finanzassistent.model.SavingTargetTransactionCopyDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;

/**
 * Closes (finishes) a saving target: reports the event, keeps copies of the bookings assigned to
 * it (a closed target is read from its copies, see SavingTargetCalculator.loadTransactions), frees
 * those bookings and marks the target closed as of now; the saving target list then reloads
 * (SavingTargetListFragment.onDataRefresh).
 */
public class CloseSavingTargetTask implements Runnable {
    public final SavingTargetCalculator calculator;
    public final String eventName;
    public final Long targetId;

    public CloseSavingTargetTask(SavingTargetCalculator calculator, String eventName, Long targetId) {
        this.calculator = calculator;
        this.eventName = eventName;
        this.targetId = targetId;
    }

    @Override
    public void run() {
        SavingTargetDao dao = App.get(SavingTargetDao.class);
        SavingTarget target = targetId == null ? null : dao.load(targetId);
        if (target == null || !target.isActive()) {
            return;
        }
        calculator.sendEvent(targetId, eventName);
        EntityChange.Builder change = EntityChange.builderWithOld(target);

        UmsatzDao umsatzDao = App.get(UmsatzDao.class);
        List<Umsatz> bookings = umsatzDao.queryBuilder().where(calculator.umsatzTargetCondition(targetId)).list();
        SavingTargetTransactionCopyDao copyDao = App.get(SavingTargetTransactionCopyDao.class);
        for (Umsatz booking : bookings) {
            SavingTargetTransactionCopy copy = new SavingTargetTransactionCopy();
            copy.setSavingTargetId(targetId);
            copy.setDate(booking.getBuchungstag());
            copy.setAmount(booking.getBetrag());
            copy.setDetails(booking.getBuchungsdetails());
            copy.setNote(booking.getNotiz());
            if (booking.getBankkontakt() != null) {
                copy.setIban(booking.getBankkontakt().getIban());
            }
            copyDao.insert(copy);
            booking.setSavingTargetId(null);
        }
        if (!bookings.isEmpty()) {
            umsatzDao.updateInTx(bookings);
        }

        target.setStatus(1);
        target.setCloseDate(new Date());
        dao.update(target);
        change.setNew(target);
        App.getEventBus().post(change.build());
        App.getEventBus().post(new SavingTargetCalculator.Placeholder());
    }
}
