package unnamed;

/**
 * The transactions a user's recurring rule matched: each batch gets the rule's category and id.
 */
public class RuleBatch extends BatchBuffer<Long> {
    public final CategorizationEngine.UpdateBatches batches;
    public final Long kategorieId;
    public final Long ruleId;

    public RuleBatch(CategorizationEngine.UpdateBatches batches, int capacity, Long kategorieId, Long ruleId) {
        super(capacity);
        this.batches = batches;
        this.kategorieId = kategorieId;
        this.ruleId = ruleId;
    }

    @Override
    public void onFlush() {
        batches.engine.updateAsync(items, CategorySource.USER_RULE, kategorieId, ruleId, -1L);
    }
}
