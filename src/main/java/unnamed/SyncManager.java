/*
 * Applies a batch of sync changes to the local SQLCipher database inside one transaction. Each
 * change is routed by its DataCategory to a handler registered in the constructor. A handler may
 * answer with predicates the change depends on. The change then waits under those predicates until
 * a later saved object satisfies one, and is retried at that point. Account validation and
 * bankkontakt migration run after the changes, in the same transaction. The category handler's
 * cache is cleared before and after each sync.
 */
package unnamed;

import android.content.SharedPreferences;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BankkontaktDao;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class SyncManager {

    /**
     * One handler per category, filled once by the constructor and only read afterwards.
     */
    public final Map<DataCategory, SyncCallbacks> handlersByType = new ConcurrentHashMap<>();
    public final CategoryHandler categoryHandler;

    /**
     * Stores are created once and shared between handlers. For example, accountSyncer is given to
     * the account, transaction and rule handlers, so all of them work on the same instances.
     */
    public SyncManager() {
        final SharedPreferences localPrefs = App.get(PreferencesProvider2.class).getPreferences();

        final KontoStore accountSyncer = new KontoStore();
        final UmsatzRepository transactionSyncer = new UmsatzRepository();
        final BankkontaktRepository bankkontaktSyncer = new BankkontaktRepository();
        final LoginCounterStore loginCounterSyncer = new LoginCounterStore(localPrefs);
        final ProfileSettingsStore profileSettingsSyncer = new ProfileSettingsStore(localPrefs);
        final CategoryRepository categorySyncer = new CategoryRepository();
        final RecurringRuleStore recurringRuleSyncer = new RecurringRuleStore();
        final ThirdPartyAccountLookup mbsAccountLookup = new ThirdPartyAccountLookup();

        // Kept as a field so that sync can clear its cache.
        categoryHandler = new CategoryHandler(categorySyncer);

        handlersByType.put(DataCategory.ACCOUNT, new AccountHandler(accountSyncer, mbsAccountLookup));
        handlersByType.put(DataCategory.TRANSACTION,
                new TransactionSyncer(accountSyncer, transactionSyncer, bankkontaktSyncer, categorySyncer, recurringRuleSyncer));
        handlersByType.put(DataCategory.BANKCONTACT, new BankkontaktHandler(bankkontaktSyncer));
        handlersByType.put(DataCategory.TRANSACTION_LOGIN_COUNTER, new LoginCounterHandler(loginCounterSyncer));
        handlersByType.put(DataCategory.PROFILE_SETTINGS, new ProfileSettingsHandler(profileSettingsSyncer));
        handlersByType.put(DataCategory.CATEGORY, categoryHandler);
        handlersByType.put(DataCategory.RULE, new RuleHandler(recurringRuleSyncer, accountSyncer, categorySyncer));
        handlersByType.put(DataCategory.MULTIBANK_ACCOUNT, new MultibankAccountHandler(mbsAccountLookup));
    }

    public void sync(List<SyncChange> syncChanges) {
        categoryHandler.cache.clear();
        // A LinkedHashSet keeps the input order and drops changes that are equal to each other.
        final Set<SyncChange> unhandled = Collections.synchronizedSet(new LinkedHashSet<>(syncChanges));
        final Set<SyncChange> handled = Collections.synchronizedSet(new HashSet<>());
        final Map<ActionPredicate, LinkedHashSet<SyncChange>> waiting = new ConcurrentHashMap<>();

        final SQLiteDatabase localDatabase = App.get(SQLiteDatabase.class);

        // If any step throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // everything written during this sync.
        localDatabase.beginTransaction();
        try {
            processChanges(unhandled, handled, waiting);
            new AccountValidator().validate();
            new BankkontaktMigrator(App.get(BankkontaktDao.class)).migrate();
            localDatabase.setTransactionSuccessful();
        } finally {
            localDatabase.endTransaction();
        }

        int logLevel = LogConfig.level;
        categoryHandler.cache.clear();
    }

    /**
     * Takes each change whose category has a handler out of unhandled. Changes without a handler
     * are left in the set. A DELETE without an objectId, or any other change missing data, type or
     * id, is removed but never added to handled. Changes still parked in waiting when the loop
     * ends are not saved.
     */
    public final void processChanges(Set<SyncChange> unhandled, Set<SyncChange> handled, Map<ActionPredicate, LinkedHashSet<SyncChange>> waiting) {
        for (Iterator<SyncChange> iterator = unhandled.iterator(); iterator.hasNext(); ) {
            SyncChange change = iterator.next();
            SyncData data = change.object;
            String objectId = change.objectId;
            DataCategory type = change.type;

            SyncCallbacks handler = handlersByType.get(type);
            if (handler != null) {
                iterator.remove();

                if (change.operation == SyncChange.SyncOperation.DELETE) {
                    if (objectId != null) {
                        handler.delete(objectId);
                        handled.add(change);
                    }
                    continue;
                }

                if (data != null && type != null && objectId != null) {
                        // A null or empty result means nothing blocks the change. Otherwise the
                        // change is parked under each returned predicate.
                        final List<ActionPredicate> predicates = handler.query(data, type, objectId);
                        if (predicates == null || predicates.isEmpty()) {
                            handler.save(objectId, data);
                            handled.add(change);

                            // Iterates a copy of the keys because the recursive call below can add
                            // and remove entries in waiting.
                            final Set<ActionPredicate> predicateSet = new HashSet<>(waiting.keySet());
                            for (ActionPredicate predicate : predicateSet) {
                                final LinkedHashSet<SyncChange> syncElements = waiting.get(predicate);
                                if (syncElements != null && !syncElements.isEmpty())
                                    if (predicate.accept(data, type, objectId)) {

                                        // Removes parked changes that are already saved, so none
                                        // is saved twice.
                                        syncElements.removeAll(handled);
                                        // Recurses on a copy so that iterator.remove in the nested
                                        // call does not alter syncElements.
                                        processChanges(new LinkedHashSet<>(syncElements), handled, waiting);

                                        if (syncElements.isEmpty())
                                            waiting.remove(predicate);
                                    }
                            }
                        } else
                            for (final ActionPredicate predicate : predicates) {
                                // The predicate is the map key, so equal predicates from different
                                // changes share one waiting set.
                                LinkedHashSet<SyncChange> syncElements = waiting.get(predicate);
                                if (syncElements == null) {
                                    syncElements = new LinkedHashSet<>();
                                    waiting.put(predicate, syncElements);
                                }

                                syncElements.add(change);
                            }
                    }
            } else {
                int logLevel = LogConfig.level;
            }
        }
    }
}
