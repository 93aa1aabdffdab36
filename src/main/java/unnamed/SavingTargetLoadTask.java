package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.SavingTargetDao;

import java.util.Objects;

/**
 * Loads the saving target for the form's current id first. A form refresh is then handed to
 * App.execute and a row reference for the same id is posted.
 */
public class SavingTargetLoadTask implements Runnable {

	public final GoalFormState owner;

	public SavingTargetLoadTask(GoalFormState goalFormState) {
		this.owner = goalFormState;
	}

	@Override
	public void run() {
		owner.settings.fillFrom(App.getDao(SavingTargetDao.class).load((Long) owner.settings.id.getValue()));

		GoalFormState goalFormState = owner;
		Objects.requireNonNull(goalFormState);
		App.runOnMainThread(new GoalFormRefresh(goalFormState));

		EventBus bus = App.getEventBus();
		GoalFormState.RowRef rowRef = new GoalFormState.RowRef(owner.settings.id.getValue2().longValue(), owner);
		bus.handler.post(EventPoster.obtain(bus, rowRef, null));
	}
}
