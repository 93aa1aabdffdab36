/*
 * Turns ThirdPartyAccount entity events into sync changes in the BatchSink. Before an insert or
 * update, it assigns a random objectId when none is set. After an insert, and after an update that
 * changes the mapped BankDetails, it queues an UPSERT and records the mapped details. A load
 * records details without queuing anything. A removal queues a DELETE and drops the record.
 * accountsById is the only state shared between these callbacks, and it is filled only by accounts
 * loaded, inserted or updated through this listener.
 */
package unnamed;

import android.text.TextUtils;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.ThirdPartyAccount;
import de.welnezo.finanzassistent.model.ThirdPartyAccountDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdPartyAccountListener implements EntityListener<ThirdPartyAccount, Long> {
    static {
        int logLevel = LogConfig.level;
    }

    public final ThirdPartyAccountDao accountDao;
    public final SyncPreferences objectIdGenerator;
    public final BatchSink syncQueue;
    /**
     * Last mapped details per objectId; onUpdated compares against it to skip updates that change
     * nothing that is synced.
     */
    public final Map<String, BankDetails> accountsById = new HashMap<>();
    public final ThirdPartyAccountMapper mapper;

    public ThirdPartyAccountListener() {
        accountDao = App.get(ThirdPartyAccountDao.class);
        objectIdGenerator = App.get(SyncPreferences.class);
        syncQueue = App.get(BatchSink.class);
        mapper = new ThirdPartyAccountMapper();
    }

    @Override
    public void onPreInsert(ThirdPartyAccount account) {
        // Ensures the insert and the later sync change share one objectId.
        if (account != null && account.getObjectId() == null) {
            account.setObjectId(objectIdGenerator.createRandomId());
        }
    }

    @Override
    public void onInserted(ThirdPartyAccount account) {
        if (account != null) {
            BankDetails mappedDetails = mapper.convert(account);
            SyncChange change = new SyncChange(mappedDetails, account.getObjectId(), SyncChange.SyncOperation.UPSERT, DataCategory.MULTIBANK_ACCOUNT);
            syncQueue.add(change);

            accountsById.put(account.getObjectId(), mappedDetails);
        }
    }

    @Override
    public void onLoaded(ThirdPartyAccount account) {
        if (account != null && account.getObjectId() != null) {
            accountsById.put(account.getObjectId(), mapper.convert(account));
        }
    }

    @Override
    public void onPreUpdate(ThirdPartyAccount account) {
        if (account != null && account.getObjectId() == null) {
            account.setObjectId(objectIdGenerator.createRandomId());
        }
    }

    @Override
    public void onUpdated(ThirdPartyAccount account) {
        if (account != null &&
            !TextUtils.isEmpty(account.getObjectId())) {
            String accountId = account.getObjectId();
            // If the account was never loaded or inserted here, prev is null, so any mapped result
            // differs and an UPSERT is queued.
            BankDetails prev = accountsById.get(accountId);
            BankDetails next = mapper.convert(account);

            if (!ObjectUtils2.areEqual(prev, next)) {
                SyncChange change = new SyncChange(next, accountId, SyncChange.SyncOperation.UPSERT, DataCategory.MULTIBANK_ACCOUNT);
                syncQueue.add(change);

                accountsById.put(accountId, next);
            }
        }
    }

    @Override
    public void onPreRemoval(ThirdPartyAccount account, Long accountId) {
        // Callers may pass only the key; the account is then loaded from the DAO, and nothing is
        // queued if it no longer exists or has no objectId.
        if (account == null) {
            account = accountDao.load(accountId);
        }

        if (account != null && !TextUtils.isEmpty(account.getObjectId())) {
            SyncChange change = new SyncChange(null, account.getObjectId(), SyncChange.SyncOperation.DELETE, DataCategory.MULTIBANK_ACCOUNT);
            syncQueue.add(change);

            accountsById.remove(account.getObjectId());
        }
    }

    @Override
    public void onRemoved(ThirdPartyAccount account, Long accountId) {

    }

    @Override
    public void onPreRemoveAll() {
        List<ThirdPartyAccount> toDelete = accountDao.loadAll();
        for (ThirdPartyAccount account : toDelete) {
            // Queues a DELETE for each stored account before a bulk removal, using its row id as
            // the key.
            onPreRemoval(account, account.getId());

            accountsById.remove(account.getObjectId());
        }
    }

    @Override
    public void onRemovedAll() {

    }
}
