package unnamed;

/**
 * Marks the edit form busy on the main thread while SavingTargetLoadTask stores it, so that a
 * second tap on the done item (id delete) starts nothing (SavingTargetEditFragment).
 */
public class SavingTargetDeleteUiTask implements Runnable {
    public final GoalFormState form;

    public SavingTargetDeleteUiTask(GoalFormState form) {
        this.form = form;
    }

    @Override
    public void run() {
        form.busyCount.setValue2(ObjectUtils2.intOrDefault(form.busyCount.getValue(), 0) + 1);
    }
}
