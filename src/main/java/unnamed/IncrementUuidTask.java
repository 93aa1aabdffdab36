package unnamed;

/**
 * Counts a load of the saving target overview on the main thread: +1 when it starts
 * (SavingTargetOverviewFragment), -1 once its result is applied (SavingTargetDetailsLoader).
 */
public class IncrementUuidTask implements Runnable {
    public final SavingTargetModel model;
    public final int step;

    public IncrementUuidTask(SavingTargetModel model) {
        this(model, 1);
    }

    public IncrementUuidTask(SavingTargetModel model, int step) {
        this.model = model;
        this.step = step;
    }

    @Override
    public void run() {
        model.pendingLoads.setValue2(ObjectUtils2.intOrDefault(model.pendingLoads.getValue(), 0) + step);
    }
}
