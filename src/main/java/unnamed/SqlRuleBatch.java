package unnamed;

/**
 * The transactions a system SQL rule matched: each batch gets the rule's category.
 */
public class SqlRuleBatch extends BatchBuffer<Long> {
    public final CategorizationEngine engine;
    public final Long kategorieId;
    public final CategorizationEngine.SqlRule rule;
    public final Long recurringTxRuleId;

    public SqlRuleBatch(CategorizationEngine engine, int capacity, Long kategorieId, CategorizationEngine.SqlRule rule, Long recurringTxRuleId) {
        super(capacity);
        this.engine = engine;
        this.kategorieId = kategorieId;
        this.rule = rule;
        this.recurringTxRuleId = recurringTxRuleId;
    }

    @Override
    public void onFlush() {
        engine.updateAsync(items, CategorySource.SYSTEM_RULE, kategorieId, recurringTxRuleId == null ? -1L : recurringTxRuleId, -1L);
    }
}
