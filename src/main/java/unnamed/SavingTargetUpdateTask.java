/*
 * Runs after a saving-target transfer. When a transfer request exists it stores the id of the
 * account matching the request's IBAN as the last saving account. When updateRate is set it adds
 * the transfer's monthly share to the target's monthly rate, saves the target and posts a change
 * event with before and after copies.
 */
package unnamed;

import android.content.SharedPreferences;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetList;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.SavingTarget;
import de.welnezo.finanzassistent.model.SavingTargetDao;

public class SavingTargetUpdateTask
    implements Runnable
{
    public final SavingTargetList host;
    public final boolean updateRate;
    public final TransferRequest request;
    public final long targetId;

    public SavingTargetUpdateTask(SavingTargetList host, TransferRequest request, boolean updateRate, long targetId)
    {
        this.host = host;
        this.request = request;
        this.updateRate = updateRate;
        this.targetId = targetId;
    }

    @Override
    public void run()
    {
        if (request != null)
        {
            // remember the saving account of the last transfer
            Konto konto = App.get(AccountRepository.class).findByIban(request.iban);
            // An unknown IBAN, or an account without an id, leaves the stored preference
            // unchanged.
            if (konto != null && konto.getId() != null)
            {
                Long id = konto.getId();
                // commit writes synchronously, so the value is on disk before the rate update
                // runs.
                App.get(SharedPreferences.class).edit()
                        .putLong("PREFS_SAVING_TARGET_LAST_TRANSFER_SAVING_ACCOUNT", id)
                        .commit();
            }
        }
        if (updateRate)
        {
            SavingTargetDao savingTargetDao = App.get(SavingTargetDao.class);
            SavingTarget savingTarget = savingTargetDao.load(Long.valueOf(targetId));
            // A missing target id is treated as a programming error and throws instead of skipping
            // the update.
            if (savingTarget == null) {
                throw new IllegalStateException();
            }

            EntityChange.Builder builder = new EntityChange.Builder();
            // The old copy must be taken before the rate is changed, or the event would carry the
            // new value twice.
            builder.oldValue = builder.copyOf(savingTarget);
            // The stored rate is read with 0.0 passed as default.
            double monthlyRate = ObjectUtils2.valueOrDefault(savingTarget.getMonthlyRate(), 0.0D);
            // Adds the amount spread over the request type's months: a rate of 50.0 with an amount
            // of 1200 over 12 months becomes 150.0.
            savingTarget.setMonthlyRate(Double.valueOf(monthlyRate + request.amount / request.type.months));
            savingTargetDao.update(savingTarget);
            EventBus eventBus = App.getEventBus();
            builder.newValue = builder.copyOf(savingTarget);
            // The event is posted after the update is saved, so listeners that reload the target
            // see the new rate.
            eventBus.post(builder.build());
        }
    }
}
