/*
 * Loads stored recurring-rule proposals and publishes them through the owner's values on the UI
 * thread. Rejected proposals are filtered out by the query, and the rest are ordered newest first
 * and mapped with owner.mapProposal. The UI-thread step then sets both counts to the list size
 * before setting the list itself.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import de.greenrobot.dao.custom.query.QueryBuilder;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.RecurringTxRuleProposal;
import de.welnezo.finanzassistent.model.RecurringTxRuleProposalDao;
import de.welnezo.finanzassistent.model.bind.ModelValidationException;

import java.util.ArrayList;
import java.util.List;

/**
 * Task to load the stored proposals and publish them to the owner
 */
public class ProposalLoadTask implements Runnable {
    public final ProposalListState owner;

    public ProposalLoadTask(ProposalListState owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        ArrayList proposals = new ArrayList<>();
        List result = proposals;
        QueryBuilder<RecurringTxRuleProposal> qb = App.get(RecurringTxRuleProposalDao.class).queryBuilder();
        RecurringRuleHelper.filterRejectedProposals(qb, null);
        // Newest proposals come first, ordered by the date of their first transaction.
        qb.orderDesc(RecurringTxRuleProposalDao.Properties.DateOfFirstTransaction);
        List<RecurringTxRuleProposal> loaded = qb.list();
        for (RecurringTxRuleProposal p : loaded) {
            proposals.add(owner.mapProposal(p));
        }

        // The list is built completely before posting, so the UI step only reads it.
        App.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    owner.proposalCount.setValue(result.size());
                    owner.totalCount.setValue(result.size());
                    owner.proposalList.setValue(result);
                } catch (ModelValidationException ex) {
                    int level = Constants2.debugLevel;
                }
            }
        });
    }
}
