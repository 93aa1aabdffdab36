package unnamed;

import de.greenrobot.dao.custom.query.QueryBuilder;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.RecurringTxRuleProposal;
import de.welnezo.finanzassistent.model.RecurringTxRuleProposalDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the proposals that are not rejected (or were rejected once, a month ago or more) into the
 * state; a proposal without a stored category shows the default category.
 */
public class LoadProposalsTask implements Runnable {
    public final ProposalListState state;

    public LoadProposalsTask(ProposalListState state) {
        this.state = state;
    }

    @Override
    public void run() {
        final QueryBuilder<RecurringTxRuleProposal> query = App.get(RecurringTxRuleProposalDao.class).queryBuilder();
        RecurringRuleHelper.filterRejectedProposals(query, null);
        final List<ProposalListState.ProposalItem> items = new ArrayList<>();
        for (RecurringTxRuleProposal proposal : query.list()) {
            final ProposalListState.ProposalItem item = new ProposalListState.ProposalItem();
            item.proposalId = proposal.getId();
            item.title = proposal.getName();
            item.amount = ObjectUtils2.doubleOrDefault(proposal.getAmount(), 0.0);
            item.note = RecurrencePeriod.fromCode(proposal.getPeriod()).getLabel(App.context.getResources());
            final Kategorie category = proposal.getCategoryId() == null ? null
                    : App.get(KategorieDao.class).load(proposal.getCategoryId());
            item.category = category != null ? category : App.get(CategoryHelper.class).getDefaultCategory();
            items.add(item);
        }
        App.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                state.items.setValue2(items);
                state.count.setValue2(items.size());
            }
        });
    }
}
