/*
 * Turns local database changes to categories and budget limits into sync changes queued on a
 * shared BatchSink. KategorieListener queues an UPSERT when a category is inserted or changes, and
 * a DELETE before a category is removed. BudgetLimitListener instead pushes again the category
 * that a limit points to through its external id. Both listeners share recordsByObjectId, a cache
 * of the last Category record per objectId; pushCategory compares against it so that an unchanged
 * record is not queued twice. Limit removal takes two steps: onPreRemoval stores the external id,
 * and onRemoved works from that stored value.
 */
package unnamed;

import android.text.TextUtils;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.BudgetLimitDao;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BudgetCategorySync {

    public static final String TAG = BudgetCategorySync.class.getSimpleName();

    static {
        int logLevel = LogConfig.level;
    }

    /**
     * Keyed by objectId. Entries are added on insert and load, replaced when pushCategory queues a
     * change, and dropped when a category is removed.
     */
    public final Map<String, Category> recordsByObjectId = new HashMap<String, Category>();
    public final CategoryRepository kategorieLookup;
    /**
     * Supplies random objectIds for categories that reach insert or update without one.
     */
    public final SyncPreferences idGenerator = App.get(SyncPreferences.class);

    public final KategorieDao kategorieDao = App.get(KategorieDao.class);
    public final BudgetLimitDao budgetLimitDao = App.get(BudgetLimitDao.class);

    public final BudgetLimitListener budgetLimitListener;

    public final KategorieListener categoryListener;

    public final CategoryMapper categoryMapper;

    public final BatchSink syncQueue = App.get(BatchSink.class);

    /**
     * All mapper parts and the limit listener read through the same CategoryRepository instance.
     */
    public BudgetCategorySync() {
        kategorieLookup = new CategoryRepository();
        CategoryIdLookup nameMapper = new CategoryIdLookup(kategorieLookup);
        ListenerBinder listenerBinder = new ListenerBinder(kategorieLookup);
        categoryMapper = new CategoryMapper(nameMapper, listenerBinder);
        categoryListener = new KategorieListener();
        budgetLimitListener = new BudgetLimitListener();
    }

    public class KategorieListener implements EntityListener<Kategorie, Long> {

        public KategorieListener() {
        }

        @Override
        public void onInserted(Kategorie entity) {
            // Inserts queue unconditionally, without comparing to the cache. The objectId set in
            // onPreInsert becomes both the change key and the cache key.
            if (entity != null) {
                Category record = categoryMapper.toCategory(entity);
                SyncChange PostCommit = new SyncChange(record, entity.getObjectId(), SyncChange.SyncOperation.UPSERT,
                        DataCategory.CATEGORY);
                syncQueue.add(PostCommit);
                recordsByObjectId.put(entity.getObjectId(), record);
            }
        }

        @Override
        public void onPreInsert(Kategorie entity) {
            // Auf jeden Fall sicherstellen, dass ein korrekter Wert gesetzt wird
            if (entity != null && entity.getObjectId() == null) {
                entity.setObjectId(idGenerator.createRandomId());
            }
        }

        @Override
        public void onPreUpdate(Kategorie entity) {
            // Auf jeden Fall sicherstellen, dass ein korrekter Wert gesetzt wird
            if (entity != null && entity.getObjectId() == null) {
                entity.setObjectId(idGenerator.createRandomId());
            }
        }

        @Override
        public void onUpdated(Kategorie entity) {
            // Goes through pushCategory, so an update that leaves the mapped record equal to the
            // cached one queues nothing.
            pushCategory(BudgetCategorySync.this, entity);
        }

        @Override
        public void onPreRemoval(Kategorie entity, Long id) {
            // A removal by id alone arrives with a null entity, so the row is loaded before it is
            // deleted.
            if (entity == null) {
                entity = kategorieDao.load(id);
            }
            // Without an objectId a category has no key to delete under, so nothing is queued.
            if (entity != null && !TextUtils.isEmpty(entity.getObjectId())) {
                // A DELETE change carries no record, only the objectId.
                SyncChange PostCommit = new SyncChange(null, entity.getObjectId(),
                        SyncChange.SyncOperation.DELETE, DataCategory.CATEGORY);
                syncQueue.add(PostCommit);
                recordsByObjectId.remove(entity.getObjectId());
            }
        }

        @Override
        public void onRemoved(Kategorie entity, Long id) {
        }

        @Override
        public void onLoaded(Kategorie entity) {
            if (entity != null) {
                String newId = entity.getObjectId();
                // Loading fills the cache without queuing anything, so a later update is compared
                // against the loaded state.
                if (newId != null) {
                    Category record = categoryMapper.toCategory(entity);
                    recordsByObjectId.put(newId, record);
                }
            }
        }

        @Override
        public void onPreRemoveAll() {
            // Reuses onPreRemoval for each row, so a bulk delete queues one DELETE per category
            // that has an objectId.
            for (Kategorie category : kategorieDao.loadAll()) {
                onPreRemoval(category, category.getId());
            }
        }

        @Override
        public void onRemovedAll() {
        }
    }

    public class BudgetLimitListener implements EntityListener<BudgetLimit, Long> {

        /**
         * Wird in onPreRemoval befüllt und in onRemoved ausgewertet, um die zugehörige Kategorie zu aktualisieren.
         * Key ist die BudgetLimitId, Value die externalId.
         */
        public Map<Long, Long> externalIdsByLimitId = new HashMap<Long, Long>();

        public BudgetLimitListener() {
        }

        @Override
        public void onInserted(BudgetLimit entity) {
            if (entity != null) {
                Long externalId = entity.getExternalId();
                if (externalId != null) {
                    // Math.abs drops the sign of the external id, so for example -7 and 7 both
                    // call loadCategory(7).
                    Kategorie kategorie = kategorieLookup.loadCategory(Math.abs(externalId));
                    // pushCategory ignores a null category.
                    pushCategory(BudgetCategorySync.this, kategorie);
                }
            }
        }

        @Override
        public void onPreInsert(BudgetLimit entity) {
        }

        @Override
        public void onPreUpdate(BudgetLimit entity) {
        }

        @Override
        public void onUpdated(BudgetLimit entity) {
            if (entity != null) {
                Long externalId = entity.getExternalId();
                if (externalId != null) {
                    Kategorie kategorie = kategorieLookup.loadCategory(Math.abs(externalId));
                    pushCategory(BudgetCategorySync.this, kategorie);
                }
            }

        }

        @Override
        public void onPreRemoval(BudgetLimit entity, Long id) {
            if (entity == null) {
                entity = budgetLimitDao.load(id);
            }
            if (entity != null) {
                // The external id is stored even when it is null; syncRemovedLimit then finds null
                // and pushes nothing.
                externalIdsByLimitId.put(entity.getId(), entity.getExternalId());
            }
        }

        @Override
        public void onRemoved(BudgetLimit entity, Long id) {
            // Falls back to the entity's own id when the removal did not pass one.
            if (id == null && entity != null) {
                id = entity.getId();
            }
            if (id != null) {
                syncRemovedLimit(id);
            }
        }

        public final void syncRemovedLimit(Long id) {
            // Only ids recorded in onPreRemoval are handled. The entry is removed before the push,
            // so each recorded removal pushes its category at most once.
            Long externalId = externalIdsByLimitId.get(id);
            if (externalId != null) {
                externalIdsByLimitId.remove(id);
                Kategorie kategorie = kategorieLookup.loadCategory(Math.abs(externalId));
                pushCategory(BudgetCategorySync.this, kategorie);
            }
        }

        @Override
        public void onRemovedAll() {
            // Iterates over a copy of the keys, because syncRemovedLimit removes entries from the
            // map during the loop.
            for (Long id : new ArrayList<Long>(externalIdsByLimitId.keySet())) {
                syncRemovedLimit(id);
            }
        }

        @Override
        public void onLoaded(BudgetLimit entity) {
        }

        @Override
        public void onPreRemoveAll() {
            // Records the external id of every limit before a bulk delete, so that onRemovedAll
            // can push each affected category afterwards.
            for (BudgetLimit budgetLimit : budgetLimitDao.loadAll()) {
                onPreRemoval(budgetLimit, budgetLimit.getId());
            }
        }
    }

    // Überträgt die Kategorie nur, wenn sich ihr Sync-Datensatz geändert hat
    public static void pushCategory(BudgetCategorySync sync, Kategorie entity) {
        // Throws NullPointerException when sync is null, before the entity is checked.
        Objects.requireNonNull(sync);
        if (entity != null) {
            String newId = entity.getObjectId();
            // Entities with a null or empty objectId are skipped, because they have no cache key
            // or change key.
            if (!TextUtils.isEmpty(newId)) {
                Category oldRecord = sync.recordsByObjectId.get(newId);
                Category record = sync.categoryMapper.toCategory(entity);
                // A change is queued and the cache is updated only when ObjectUtils2.isEqual
                // reports that the old and new records differ.
                if (!ObjectUtils2.isEqual(oldRecord, record)) {
                    SyncChange PostCommit = new SyncChange(record, newId, SyncChange.SyncOperation.UPSERT,
                            DataCategory.CATEGORY);
                    sync.syncQueue.add(PostCommit);
                    sync.recordsByObjectId.put(newId, record);
                }
            }
        }
    }
}
