/*
 * Reads the account and sync mode from a SyncState and applies either a single-account sync
 * carrying the current revision or a local sync operation.
 */
package unnamed;

import java.util.Objects;

public class ValueDispatchTask implements Runnable {
    public final SyncState state;

    public ValueDispatchTask(SyncState state) {
        this.state = state;
    }

    @Override
    public void run() {
        SessionData account = state.account.getValue();
        if (state.syncState.getValue() == UploadFragment.UploadMode.PENDING_CHANGES) {
            Long id = state.idGenerator.getCurrentRevision();
            Objects.requireNonNull(state.idGenerator);
            // A null revision becomes 0.
            long resolvedId = ObjectUtils2.orDefault(id, 0L);
            SyncState.applyResult(state, new SyncState.SingleAccountSync(account, resolvedId));
        } else {
            SyncState.applyResult(state, new SyncState.LocalSyncOperation(account));
        }
    }
}
