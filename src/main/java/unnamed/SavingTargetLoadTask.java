package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.SavingTarget;
import de.welnezo.finanzassistent.model.SavingTargetDao;
import de.welnezo.finanzassistent.model.SavingTargetTransaction;
import de.welnezo.finanzassistent.model.SavingTargetTransactionDao;

import java.util.Date;
import java.util.Objects;

/**
 * Stores the form's saving target (a new one when the form has no id), with its starting balance as
 * a saving of its own that the target records, then loads it back into the form. A form refresh is
 * then handed to App.execute and a row reference for the same id is posted.
 */
public class SavingTargetLoadTask implements Runnable {

	public final GoalFormState owner;

	public SavingTargetLoadTask(GoalFormState goalFormState) {
		this.owner = goalFormState;
	}

	@Override
	public void run() {
		SavingTargetDao dao = App.getDao(SavingTargetDao.class);
		SavingTarget target = owner.settings.id.getValue() == null ? new SavingTarget() : dao.load(owner.settings.id.getValue());
		owner.settings.applyTo(target);
		dao.insertOrReplace(target);
		Double start = owner.settings.startingBalance.getValue();
		if (target.getStartingBalanceSavingTargetId() == null && start != null && start > 0) {
			SavingTargetTransaction saving = new SavingTargetTransaction(null, start, new Date(), null, null, target.getId());
			target.setStartingBalanceSavingTargetId(App.getDao(SavingTargetTransactionDao.class).insert(saving));
			dao.update(target);
		}
		owner.settings.fillFrom(dao.load(target.getId()));

		GoalFormState goalFormState = owner;
		Objects.requireNonNull(goalFormState);
		App.runOnMainThread(new GoalFormRefresh(goalFormState));

		EventBus bus = App.getEventBus();
		GoalFormState.RowRef rowRef = new GoalFormState.RowRef(owner.settings.id.getValue2().longValue(), owner);
		bus.handler.post(EventPoster.obtain(bus, rowRef, null));
	}
}
