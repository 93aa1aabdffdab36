package unnamed;

/**
 * Re-derives the edit form's sections after its target was loaded again (SavingTargetLoadTask).
 */
public class GoalFormRefresh implements Runnable {
    public final GoalFormState form;

    public GoalFormRefresh(GoalFormState form) {
        this.form = form;
    }

    @Override
    public void run() {
        form.recalculate();
    }
}
