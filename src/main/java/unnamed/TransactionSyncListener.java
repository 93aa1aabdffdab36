/*
 * Reacts to persistence callbacks for Umsatz entities and feeds a sync queue. Before an insert or
 * update, an entity without an object id gets a random one. After an insert or a changed update,
 * the entity is converted to a SyncTransaction and an UPSERT change is queued. Removals queue a
 * DELETE. cachedEntries holds the last known snapshot per object id. It is filled on load and
 * insert, refreshed on queued updates and dropped on removal, so onUpdated queues only real
 * changes.
 */
package unnamed;

import android.text.TextUtils;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Enqueues changes of Umsatz entities for synchronization.
 */
public class TransactionSyncListener implements EntityListener {
    /**
     * Keyed by object id. Entities without an object id are never cached.
     */
    public final Map<String, SyncTransaction> cachedEntries = new HashMap<>();

    /**
     * All three services are looked up once, when the listener is constructed.
     */
    public final UmsatzDao umsatzDao = App.get(UmsatzDao.class);
    public final SyncPreferences idGenerator = App.get(SyncPreferences.class);
    public final BatchSink syncQueue = App.get(BatchSink.class);
    public final TransactionModelFactory converter;

    static {
        int level = LogConfig.logLevel;
    }

    public TransactionSyncListener() {
        converter = new TransactionModelFactory(
                new UmsatzIdLookup(new UmsatzRepository()),
                new AccountIdLookup(new KontoStore()),
                new BankContactIdLookup(new BankkontaktRepository()),
                new CategoryIdLookup(new CategoryRepository()),
                new RuleIdLookup(new RecurringRuleStore()));
    }

    /**
     * A null entity is reloaded by its row id. Entities with no object id were never synced, so
     * nothing is queued for them. A DELETE carries no payload, only the object id.
     */
    public void onPreRemoval(Umsatz loadedEntry, Long dpId) {
        if (loadedEntry == null) {
            loadedEntry = umsatzDao.load(dpId);
        }
        if (loadedEntry != null && !TextUtils.isEmpty(loadedEntry.getObjectId())) {
            SyncChange removeEntry = new SyncChange(
                    null, loadedEntry.getObjectId(), SyncChange.SyncOperation.DELETE,
                    DataCategory.TRANSACTION);
            syncQueue.add(removeEntry);
            cachedEntries.remove(loadedEntry.getObjectId());
        }
    }

    @Override
    public void onInserted(Object obj) {
        // Every callback casts its argument to Umsatz, so any other type throws
        // ClassCastException.
        Umsatz inserted = (Umsatz) obj;
        if (inserted != null) {
            // enqueue entry for synchronization
            SyncTransaction converted = converter.toTransaction(inserted);
            SyncChange syncEntry = new SyncChange(
                    converted, inserted.getObjectId(), SyncChange.SyncOperation.UPSERT,
                    DataCategory.TRANSACTION);
            syncQueue.add(syncEntry);

            // cache entry for later comparison
            cachedEntries.put(inserted.getObjectId(), converted);
        }
    }

    @Override
    public void onLoaded(Object obj) {
        Umsatz loaded = (Umsatz) obj;
        if (loaded != null) {
            String objectId = loaded.getObjectId();
            // Loaded entities without an object id are not cached.
            if (objectId != null) {
                // cache unchanged entry for later comparison
                cachedEntries.put(loaded.getObjectId(), converter.toTransaction(loaded));
            }
        }
    }

    @Override
    public void onPreInsert(Object obj) {
        Umsatz loaded = (Umsatz) obj;
        // An id is assigned only when it is null. An empty string is kept as it is, and the
        // removal and update paths treat it as unsynced.
        if (loaded != null && loaded.getObjectId() == null) {
            String objectId = idGenerator.createRandomId();
            loaded.setObjectId(objectId);
        }
    }

    @Override
    public void onPreRemoval(Object obj, Object o) {
        Umsatz entry = (Umsatz) obj;
        Long id = (Long) o;
        onPreRemoval(entry, id);
    }

    @Override
    public void onPreRemoveAll() {
        // Loads every row and reuses the per-entity path, so one DELETE is queued per synced
        // entity before the bulk delete.
        List<Umsatz> umsatzListe = umsatzDao.loadAll();
        for (Umsatz loaded : umsatzListe) {
            onPreRemoval(loaded, loaded.getId());
        }
    }

    @Override
    public void onPreUpdate(Object obj) {
        Umsatz entry = (Umsatz) obj;
        if (entry != null && entry.getObjectId() == null) {
            String objectId = idGenerator.createRandomId();
            entry.setObjectId(objectId);
        }

    }

    @Override
    public void onRemoved(Object obj, Object o) {
        // Nothing to do here, because the DELETE was already queued in onPreRemoval.
        Umsatz entry = (Umsatz) obj;
        Long id = (Long) o;

        // no action
    }

    @Override
    public void onRemovedAll() {
        // needs no additional action
    }

    @Override
    public void onUpdated(Object obj) {
        Umsatz updated = (Umsatz) obj;
        if (updated != null) {
            String objId = updated.getObjectId();
            if (!TextUtils.isEmpty(objId)) {
                // only enqueue changed entries
                SyncTransaction umsatz = cachedEntries.get(objId);
                SyncTransaction newUmsatz = converter.toTransaction(updated);

                // The comparison is against the snapshot from the last load, insert or queued
                // update, so saving an unchanged entity queues nothing.
                boolean changed = !ObjectUtils2.areEqual(umsatz, newUmsatz);

                if (changed) {
                    SyncChange syncEntry = new SyncChange(
                            newUmsatz, objId, SyncChange.SyncOperation.UPSERT,
                            DataCategory.TRANSACTION);
                    syncQueue.add(syncEntry);
                    // The cache is refreshed only when a change is queued, so the next comparison
                    // uses the state that was sent.
                    cachedEntries.put(objId, newUmsatz);
                }
            }
        }
    }

}
