package unnamed;

import java.util.Date;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.SavingTargetTransaction;
import de.welnezo.finanzassistent.model.SavingTargetTransactionDao;

/**
 * Stores the split of the saving budget: each target whose assigned amount differs from what it
 * holds gets a saving target transaction over the difference. Then BudgetModel.Change is posted.
 */
public class BudgetSaveTask implements Runnable {
    public final BudgetModel model;

    public BudgetSaveTask(BudgetModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        SavingTargetCalculator calculator = App.get(SavingTargetCalculator.class);
        SavingTargetTransactionDao dao = App.get(SavingTargetTransactionDao.class);
        Date now = new Date();
        for (BudgetModel.Row row : model.rows) {
            Long targetId = row.id.getValue();
            if (targetId == null) {
                continue;
            }
            double wanted = ObjectUtils2.defaultIfNull(row.projectedAmount.getValue(), 0.0);
            double held = calculator.getSavedAmount(targetId).doubleValue();
            double difference = AmountFormatter.roundToCents(wanted - held).doubleValue();
            if (difference != 0.0) {
                SavingTargetTransaction transaction = new SavingTargetTransaction();
                transaction.setAmount(difference);
                transaction.setDate(now);
                transaction.setSavingTargetId(targetId);
                dao.insert(transaction);
                App.getEventBus().post(EntityChange.ofNew(transaction));
            }
        }
        App.getEventBus().post(new BudgetModel.Change());
    }
}
