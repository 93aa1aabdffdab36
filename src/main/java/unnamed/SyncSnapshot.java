/*
 * Holds sync data for one user and account, with each constructor argument stored in a final
 * field. Four of the lists are wrapped as unmodifiable views, while syncCaches and keyValues are
 * kept as passed. The boxed number fields can be null, and nothing here checks them.
 */
package unnamed;

import de.welnezo.finanzassistent.model.FAMessage;
import de.welnezo.finanzassistent.model.KeyValue;
import de.welnezo.finanzassistent.model.SavingTarget;
import de.welnezo.finanzassistent.model.SavingTargetTransaction;
import de.welnezo.finanzassistent.model.SavingTargetTransactionCopy;
import de.welnezo.finanzassistent.model.ThirdPartyAccountSyncCache;

import java.util.Collections;
import java.util.List;

public class SyncSnapshot {

    public final List<ThirdPartyAccountSyncCache> syncCaches;
    public final List<SavingTarget> savingTargets;
    public final List<SavingTargetTransactionCopy> savingTargetCopies;
    public final List<SavingTargetTransaction> savingTargetTransactions;

    public final UserId owner;
    public final String userId;
    public final String accountId;
    /**
     * Integer and Long allow null here, so readers must check before unboxing.
     */
    public final Integer sortOrder;
    public final Integer version;
    public final Long lastSyncTime;
    public final Long nextSyncTime;
    public final List<FAMessage> messages;
    public final Integer pageCount;
    public final Integer status;
    public final List<KeyValue> keyValues;

    public SyncSnapshot(UserId owner, String userId, String accountId, Integer sortOrder, List<ThirdPartyAccountSyncCache> syncCaches, List<FAMessage> messages, List<SavingTarget> savingTargets, List<SavingTargetTransactionCopy> savingTargetCopies, List<SavingTargetTransaction> savingTargetTransactions, Integer version, Long lastSyncTime, Long nextSyncTime, Integer pageCount, Integer status, List<KeyValue> keyValues) {
        this.owner = owner;
        this.userId = userId;
        this.accountId = accountId;
        this.sortOrder = sortOrder;
        // Stored without wrapping, so this list stays as mutable as the caller's list and may be
        // null.
        this.syncCaches = syncCaches;
        // unmodifiableList throws NullPointerException on null, so these four arguments must be
        // non-null. The views block writes through these fields but still show later changes the
        // caller makes to the original lists.
        this.messages = Collections.unmodifiableList(messages);
        this.savingTargets = Collections.unmodifiableList(savingTargets);
        this.savingTargetCopies = Collections.unmodifiableList(savingTargetCopies);
        this.savingTargetTransactions = Collections.unmodifiableList(savingTargetTransactions);
        this.version = version;
        this.lastSyncTime = lastSyncTime;
        this.nextSyncTime = nextSyncTime;
        this.pageCount = pageCount;
        this.status = status;
        this.keyValues = keyValues;
    }
}
