package unnamed;

import java.util.List;

/**
 * Posted when a proposal run has stored its proposals: the accounts it ran for and the ids of the
 * proposals it stored (items, possibly empty).
 */
public class ProposalSyncRequest {
    public final long[] accountIds;
    public final List<Long> items;

    public ProposalSyncRequest(long[] accountIds, List<Long> items) {
        this.accountIds = accountIds;
        this.items = items;
    }
}
