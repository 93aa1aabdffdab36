/*
 * Mirrors recurring transaction rules into an outgoing batch of sync changes. The rule listener
 * assigns random object ids before insert or update, queues an upsert on insert or on an update
 * that converts differently from last time, and queues a delete before removal. The filter
 * listener re-syncs the rule tied to an inserted or updated filter; around filter deletion it
 * records the filter-to-rule ids beforehand and re-syncs those rules afterwards. syncedRules
 * caches the last converted form per object id, so an unchanged rule is not queued twice.
 */
package unnamed;

import android.text.TextUtils;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Filter;
import de.welnezo.finanzassistent.model.FilterDao;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class RecurringRuleSync {
  public static final int DEFAULT_FLAGS;

  /**
   * Last converted form of each rule, keyed by object id; filled on load, on insert and on each
   * queued update, and an id is dropped when its delete is queued. syncRule compares against this
   * map.
   */
  public final Map<String, TransactionSearchParams> syncedRules = new HashMap<>();
  /**
   * Supplies random object ids for rules that have none.
   */
  public final SyncPreferences idGenerator;
  public final RecurringTxRuleDao ruleDao;
  public final RecurringRuleStore ruleRepository;
  public final RuleMapper converter;
  public final FilterDao filterDao;
  /**
   * Receives every queued SyncChange.
   */
  public final BatchSink outbox;
  public final RuleRemovalListener ruleListener;
  public final FilterRemovalListener filterListener;

  static {
    DEFAULT_FLAGS = 0;
    int flags = LogConfig.level;
  }

  public RecurringRuleSync() {
    this.idGenerator = App.get(SyncPreferences.class);
    this.ruleDao = App.get(RecurringTxRuleDao.class);

    this.filterDao = App.get(FilterDao.class);
    this.outbox = App.get(BatchSink.class);
    this.ruleListener = new RuleRemovalListener();
    this.filterListener = new FilterRemovalListener();

    // The mapper resolves account, category and rule references through these lookups; the rule
    // lookup shares ruleRepository with the filter listener.
    AccountIdLookup associatedAccount = new AccountIdLookup(
        new KontoStore());
    CategoryIdLookup category = new CategoryIdLookup(new CategoryRepository());
    this.ruleRepository = new RecurringRuleStore();
    RuleIdLookup ruleReference = new RuleIdLookup(ruleRepository);
    this.converter = new RuleMapper(associatedAccount, category, ruleReference);
  }

  /**
   * Converts the rule and queues an upsert only when areEqual reports the new form different from
   * the cached one, then caches the new form. Null rules and rules with an empty object id are
   * ignored. A second update that changes nothing converts to a form equal to the cached one, so
   * it reaches the outbox no second time.
   */
  public static void syncRule(RecurringRuleSync sync, RecurringTxRule rule) {
    Objects.requireNonNull(sync);
    if (rule == null) return;

    String id = rule.getObjectId();
    if (TextUtils.isEmpty(id)) return;

    TransactionSearchParams before = sync.syncedRules.get(id);
    TransactionSearchParams after = sync.converter.toRule(rule);

    if (!ObjectUtils2.areEqual(before, after)) {
      SyncChange change = new SyncChange(after, id, SyncChange.SyncOperation.UPSERT, DataCategory.RULE);
      sync.outbox.add(change);
      sync.syncedRules.put(id, after);
    }
  }

  /**
   * Handles rule store events. The Object overrides cast to RecurringTxRule and delegate to typed
   * private overloads, so an entity of any other type throws ClassCastException.
   */
  public class RuleRemovalListener implements EntityListener {

    public RuleRemovalListener() {
      int f = RecurringRuleSync.DEFAULT_FLAGS;
    }

    private void onUpdated(RecurringTxRule rule) {
      int f = RecurringRuleSync.DEFAULT_FLAGS;
      RecurringRuleSync.syncRule(RecurringRuleSync.this, rule);
    }

    /**
     * Unlike syncRule, an insert queues unconditionally, with no id or equality check; it relies
     * on onPreInsert having assigned an object id.
     */
    private void onInserted(RecurringTxRule rule) {
      int f = RecurringRuleSync.DEFAULT_FLAGS;
      if (rule != null) {
        TransactionSearchParams converted = RecurringRuleSync.this.converter.toRule(rule);
        SyncChange change = new SyncChange(converted, rule.getObjectId(), SyncChange.SyncOperation.UPSERT, DataCategory.RULE);
        RecurringRuleSync.this.outbox.add(change);
        RecurringRuleSync.this.syncedRules.put(rule.getObjectId(), converted);
      }
    }

    /**
     * A load only seeds the cache, so a later update with unchanged content queues nothing.
     */
    private void onLoaded(RecurringTxRule rule) {
      int f = RecurringRuleSync.DEFAULT_FLAGS;
      if (rule != null) {
        String id = rule.getObjectId();
        if (id != null) {
          RecurringRuleSync.this.syncedRules.put(id, RecurringRuleSync.this.converter.toRule(rule));
        }
      }
    }

    /**
     * A new id is generated only when the object id is null; an existing id is kept.
     */
    private void onPreInsert(RecurringTxRule rule) {
      int f = RecurringRuleSync.DEFAULT_FLAGS;
      if (rule != null && rule.getObjectId() == null) {
        rule.setObjectId(RecurringRuleSync.this.idGenerator.createRandomId());
      }
    }

    @Override
    public void onUpdated(Object entity) {
      onUpdated((RecurringTxRule) entity);
    }

    @Override
    public void onInserted(Object entity) {
      onInserted((RecurringTxRule) entity);
    }

    @Override
    public void onLoaded(Object entity) {
      onLoaded((RecurringTxRule) entity);
    }

    @Override
    public void onPreInsert(Object entity) {
      onPreInsert((RecurringTxRule) entity);
    }

    private void onRemoved(RecurringTxRule rule, Long id) {
      int f = RecurringRuleSync.DEFAULT_FLAGS;
    }

    @Override
    public void onRemovedAll() {
      int f = RecurringRuleSync.DEFAULT_FLAGS;
    }

    private void onPreUpdate(RecurringTxRule rule) {
      int f = RecurringRuleSync.DEFAULT_FLAGS;
      if (rule != null && rule.getObjectId() == null) {
        rule.setObjectId(RecurringRuleSync.this.idGenerator.createRandomId());
      }
    }

    @Override
    public void onPreRemoval(Object entity, Object id) {
      onPreRemoval((RecurringTxRule) entity, (Long) id);
    }

    @Override
    public void onRemoved(Object entity, Object id) {
      onRemoved((RecurringTxRule) entity, (Long) id);
    }

    @Override
    public void onPreUpdate(Object entity) {
      onPreUpdate((RecurringTxRule) entity);
    }

    /**
     * Before a bulk removal, each stored rule gets its own delete queued through onPreRemoval.
     */
    @Override
    public void onPreRemoveAll() {
      int f = RecurringRuleSync.DEFAULT_FLAGS;
      for (RecurringTxRule rule : RecurringRuleSync.this.ruleDao.loadAll()) {
        onPreRemoval(rule, rule.getId());
      }
    }

    /**
     * When the store passes only a row id, the rule is loaded first. A rule without an object id
     * has nothing to delete remotely, so nothing is queued. Dropping the cache entry makes a later
     * sync of the same id count as a change.
     */
    public void onPreRemoval(RecurringTxRule rule, Long id) {
      int f = RecurringRuleSync.DEFAULT_FLAGS;
      if (rule == null) {
        rule = RecurringRuleSync.this.ruleDao.load(id);
      }
      if (rule == null || TextUtils.isEmpty(rule.getObjectId())) return;

      SyncChange change = new SyncChange(null, rule.getObjectId(), SyncChange.SyncOperation.DELETE, DataCategory.RULE);
      RecurringRuleSync.this.outbox.add(change);
      RecurringRuleSync.this.syncedRules.remove(rule.getObjectId());
    }
  }

  /**
   * Keeps a rule's synced form current when a filter it uses changes. Deletion works in two steps:
   * onPreRemoval records which rule uses the filter while it can still be found, and onRemoved or
   * onRemovedAll later reloads that rule and re-syncs it.
   */
  public class FilterRemovalListener implements EntityListener {
    /**
     * Maps filter id to rule id; entries are added before a filter is removed and cleared one by
     * one as each rule is re-synced.
     */
    public Map<Long, Long> filterToRuleIds = new HashMap<>();

    private void onPreInsert(Filter filter) {
      int f = RecurringRuleSync.DEFAULT_FLAGS;
    }

    /**
     * Looks up the rule that uses this filter and re-syncs it, so its converted form reflects the
     * filter change; onInserted below does the same.
     */
    private void onUpdated(Filter filter) {
      int f = RecurringRuleSync.DEFAULT_FLAGS;
      if (filter != null) {
        RecurringRuleStore lookup = RecurringRuleSync.this.ruleRepository;
        Long id = filter.getId();
        RecurringTxRule rule = lookup.findRuleForFilter(id);
        if (rule != null) {
          RecurringRuleSync.syncRule(RecurringRuleSync.this, rule);
        }
      }
    }

    private void onInserted(Filter filter) {
      int f = RecurringRuleSync.DEFAULT_FLAGS;
      if (filter != null) {
        RecurringRuleStore lookup = RecurringRuleSync.this.ruleRepository;
        Long id = filter.getId();
        RecurringTxRule rule = lookup.findRuleForFilter(id);
        if (rule != null) {
          RecurringRuleSync.syncRule(RecurringRuleSync.this, rule);
        }
      }
    }

    private void onLoaded(Filter filter) {
      int f = RecurringRuleSync.DEFAULT_FLAGS;
    }

    private void onPreUpdate(Filter filter) {
      int f = RecurringRuleSync.DEFAULT_FLAGS;
    }

    @Override
    public void onPreInsert(Object entity) {
      onPreInsert((Filter) entity);
    }

    @Override
    public void onUpdated(Object entity) {
      onUpdated((Filter) entity);
    }

    @Override
    public void onInserted(Object entity) {
      onInserted((Filter) entity);
    }

    @Override
    public void onLoaded(Object entity) {
      onLoaded((Filter) entity);
    }

    @Override
    public void onPreUpdate(Object entity) {
      onPreUpdate((Filter) entity);
    }

    /**
     * Falls back to the entity's id when the store passes none; with neither available, nothing
     * happens.
     */
    private void onRemoved(Filter filter, Long id) {
      int f = RecurringRuleSync.DEFAULT_FLAGS;
      Long finalId = id;
      if (finalId == null && filter != null) {
        finalId = filter.getId();
      }
      if (finalId != null) {
        this.removeRuleForFilter(finalId);
      }
    }

    @Override
    public void onRemovedAll() {
      int f = RecurringRuleSync.DEFAULT_FLAGS;
      // iterate over a copy, removeRuleForFilter removes entries from the map
      for (Long filterId : new ArrayList<>(filterToRuleIds.keySet())) {
        removeRuleForFilter(filterId);
      }
    }

    @Override
    public void onRemoved(Object entity, Object id) {
      onRemoved((Filter) entity, (Long) id);
    }

    /**
     * Before a bulk removal, records the rule for every stored filter so that onRemovedAll can
     * re-sync each of them.
     */
    @Override
    public void onPreRemoveAll() {
      int f = RecurringRuleSync.DEFAULT_FLAGS;
      for (Filter filter : RecurringRuleSync.this.filterDao.loadAll()) {
        onPreRemoval(filter, filter.getId());
      }
    }

    /**
     * Does nothing for filters that onPreRemoval did not record. Otherwise it drops the mapping
     * and reloads the rule by its row id, so syncRule sees the rule as it stands after the filter
     * is gone; a null reload is ignored by syncRule.
     */
    public final void removeRuleForFilter(Long filterId) {
      Long ruleId = filterToRuleIds.get(filterId);
      if (ruleId != null) {
        filterToRuleIds.remove(filterId);
        RecurringRuleStore lookup = RecurringRuleSync.this.ruleRepository;
        RecurringTxRule removedRule = lookup.dao.load(ruleId);
        RecurringRuleSync.syncRule(RecurringRuleSync.this, removedRule);
      }
    }

    public void onPreRemoval(Filter filter, Long id) {
      int f = RecurringRuleSync.DEFAULT_FLAGS;
      // The store may pass only an id, so the filter is loaded when no entity is given.
      Filter lookup = filter != null ? filter : RecurringRuleSync.this.filterDao.load(id);
      if (lookup != null) {
        RecurringRuleStore lookupRepo = RecurringRuleSync.this.ruleRepository;
        Long filterKey = lookup.getId();
        RecurringTxRule found = lookupRepo.findRuleForFilter(filterKey);
        if (found != null) {
          filterToRuleIds.put(lookup.getId(), found.getId());
        }
      }
    }

    @Override
    public void onPreRemoval(Object entity, Object id) {
      onPreRemoval((Filter) entity, (Long) id);
    }
  }
}
