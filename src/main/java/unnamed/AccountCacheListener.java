/*
 * Keeps the sync queue in step with account rows by reacting to lifecycle callbacks for Konto
 * entities. Before insert or update, an account without an object id gets a random one, so later
 * sync changes have a key. Inserts, updates and removals are mapped to AccountData and queued on
 * the BatchSink as UPSERT or DELETE SyncChange records. A map from object id to the last known
 * AccountData is filled on load and after each queued write. With it, an update that leaves the
 * mapped data unchanged skips the queue.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.AppConstants;

import android.text.TextUtils;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountCacheListener implements EntityListener {
    static {
        // Reads AppConstants so that it gets initialized.
        int value = AppConstants.VALUE;
    }

    public final KontoDao kontoDao;
    public final SyncPreferences idGenerator;
    public final BatchSink syncQueue;
    /**
     * Last AccountData seen per object id; it only decides whether an update produced a change
     * worth queuing.
     */
    public final Map<String, AccountData> accountDataCache = new HashMap<String, AccountData>();
    public final KontoMapper mapper;

    public AccountCacheListener() {
        kontoDao = App.get(KontoDao.class);
        idGenerator = App.get(SyncPreferences.class);
        syncQueue = App.get(BatchSink.class);
        mapper = new KontoMapper(new AccountFieldMapper(new ThirdPartyAccountLookup()));
    }

    @Override
    public void onPreInsert(Object entity) {
        Konto p = (Konto) entity;
        // Only fills a missing id; an existing object id is kept, so saving an entity again never
        // changes its sync key.
        if (p != null && p.getObjectId() == null) {
            p.setObjectId(idGenerator.createRandomId());
        }
    }

    @Override
    public void onPreUpdate(Object entity) {
        Konto p = (Konto) entity;
        if (p != null && p.getObjectId() == null) {
            p.setObjectId(idGenerator.createRandomId());
        }
    }

    @Override
    public void onUpdated(Object entity) {
        Konto p = (Konto) entity;
        if (p == null) {
            return;
        }
        String objectId = p.getObjectId();

        // Accounts with a null or empty object id are never queued or cached on update.
        if (!TextUtils.isEmpty(objectId)) {
            AccountData oldCacheEntry = accountDataCache.get(objectId);
            AccountData newCacheEntry = mapper.toAccountData(p);
            // A missing cache entry compares as null, so it always counts as a change. An account
            // loaded earlier and saved with no field change maps to an equal AccountData and
            // queues nothing; one changed field queues one UPSERT and replaces the cache entry.
            if (!ObjectUtils2.areEqual(oldCacheEntry, newCacheEntry)) {
                SyncChange wr = new SyncChange(newCacheEntry, objectId, SyncChange.SyncOperation.UPSERT, DataCategory.ACCOUNT);
                syncQueue.add(wr);
                accountDataCache.put(objectId, newCacheEntry);
            }
        }
    }

    @Override
    public void onInserted(Object entity) {
        Konto p = (Konto) entity;

        if (p == null) {
            return;
        }

        // Unlike onUpdated, an insert is queued without checking the cache, and the object id is
        // used as it stands.
        AccountData cacheEntry = mapper.toAccountData(p);
        SyncChange wr = new SyncChange(cacheEntry, p.getObjectId(), SyncChange.SyncOperation.UPSERT, DataCategory.ACCOUNT);
        syncQueue.add(wr);
        accountDataCache.put(p.getObjectId(), cacheEntry);
    }

    public void onPreRemoval(Konto p, Long key) {
        if (p == null) {
            // When only the key is passed, the account is read back from the DAO so its object id
            // can go into the DELETE change.
            p = kontoDao.load(key);
        }

        if (p == null || TextUtils.isEmpty(p.getObjectId())) {
            return;
        }

        // DELETE changes carry no data, only the object id.
        SyncChange wr = new SyncChange(null, p.getObjectId(), SyncChange.SyncOperation.DELETE, DataCategory.ACCOUNT);
        syncQueue.add(wr);
        accountDataCache.remove(p.getObjectId());
    }

    @Override
    public void onPreRemoval(Object pEntity, Object key) {
        onPreRemoval((Konto) pEntity, (Long) key);
    }

    @Override
    public void onPreRemoveAll() {
        // Loads every account before the bulk removal, so each one yields its own DELETE change
        // through onPreRemoval.
        List<Konto> konten = kontoDao.loadAll();
        for (Konto p : konten) {
            onPreRemoval(p, p.getId());
            accountDataCache.remove(p.getObjectId());
        }
    }

    @Override
    public void onLoaded(Object entity) {
        Konto p = (Konto) entity;
        if (p == null) {
            return;
        }
        String objectId = p.getObjectId();

        if (objectId != null) {
            // add to cache so we can skip writing not-changed entities later on.
            accountDataCache.put(objectId, mapper.toAccountData(p));
        }
    }

    @Override
    public void onRemoved(Object object, Object key) {
    }

    @Override
    public void onRemovedAll() {

    }
}
