/*
 * Removal callback bound to one PendingResultsManager: each pending result passed to remove is
 * dropped from that manager's pendingResults collection.
 */
package unnamed;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultRemover implements RemoveListener {

    public final PendingResultsManager owner;

    public PendingResultRemover(PendingResultsManager pendingResultsManager) {
        owner = pendingResultsManager;
    }

    @Override
    public final void remove(BasePendingResult<?> pendingResult) {
        owner.pendingResults.remove(pendingResult);
    }
}
