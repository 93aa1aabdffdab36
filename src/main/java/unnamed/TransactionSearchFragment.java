/*
 * Search screen for picking a single transaction. It turns the filter text into a database query
 * over transactions and limits results to the selected accounts and the cash-withdrawal category.
 * The tapped transaction goes back to the calling screen as an activity result. Every row is
 * selectable and enabled.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import de.greenrobot.dao.custom.query.QueryBuilder;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.BankkontaktDao;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class TransactionSearchFragment extends TransactionListFragment {
    @Override
    public boolean canSelectItem(int index, Umsatz umsatz) {
        return true;
    }

    @Override
    public Collection<Umsatz> filterTransactions(String filter) {
        // The normalized amount is matched exactly against Betrag. The raw filter with commas
        // turned into dots feeds the text LIKE patterns, so input 12,50 searches for %12.50%.
        String normalizeAmountString = AmountFormatter.normalizeAmountString(filter);
        String query = filter;
        if (filter.contains(",")) {
            query = filter.replace(",", ".");
        }
        List<Kategorie> categories = App.get(KategorieDao.class).queryBuilder().where(KategorieDao.Properties.Name.like("%" + query + "%")).list();
        ArrayList categoryIds = new ArrayList();
        for (Kategorie kategorie : categories) {
            categoryIds.add(kategorie.getId());
        }
        // When the localized label from this string resource contains the query, ignoring case,
        // the id -1 is added so transactions with that category id also match.
        if (getString(2131822037).toLowerCase().contains(query.toLowerCase())) {
            categoryIds.add(-1L);
        }
        List<Bankkontakt> contacts = App.get(BankkontaktDao.class).queryBuilder().where(BankkontaktDao.Properties.Name.like("%" + query + "%")).list();
        ArrayList contactIds = new ArrayList();
        for (Bankkontakt bankkontakt : contacts) {
            contactIds.add(bankkontakt.getId());
        }
        QueryBuilder<Umsatz> queryBuilder = App.get(UmsatzDao.class).queryBuilder();
        queryBuilder.where(App.get(TransactionActions.class).nonZeroAmountCondition());
        // Date ranges are parsed from the original filter. If any are found, they replace all
        // text, amount, contact and category matching.
        List<Pair<Date, Date>> dateRanges = dateParser.parseDateRange(filter);
        if (!dateRanges.isEmpty()) {
            queryBuilder.where(DateRangeParser.buildWhereCondition(dateRanges));
        } else {
            // Without dates, a transaction matches if any one of these matches: title, amount,
            // contact, category, booking details, note or search string.
            queryBuilder.where(queryBuilder.or(UmsatzDao.Properties.UmsatzTitel.like("%" + query + "%"), UmsatzDao.Properties.Betrag.like(normalizeAmountString), UmsatzDao.Properties.BankkontaktId.in(contactIds), UmsatzDao.Properties.KategorieId.in(categoryIds), UmsatzDao.Properties.Buchungsdetails.like("%" + query + "%"), UmsatzDao.Properties.Notiz.like("%" + query + "%"), UmsatzDao.Properties.SearchString.like("%" + query + "%")));
        }
        // An empty selection leaves accounts unrestricted.
        List<Long> selectedAccountIds = getSelectedAccountIds();
        if (selectedAccountIds.size() > 0) {
            queryBuilder.where(UmsatzDao.Properties.KontoId.in(selectedAccountIds));
        }
        // Only cash withdrawals can be picked; without that category there is nothing to offer.
        Kategorie cashWithdrawalCategory = App.get(KategorieDao.class).queryBuilder().where(KategorieDao.Properties.Name.eq("Barentnahmen")).unique();
        Long id = cashWithdrawalCategory == null ? null : cashWithdrawalCategory.getId();
        // Results are further limited to negative amounts in the cash-withdrawal category, newest
        // booking day first, ties broken by descending order number.
        if (id != null) {
            queryBuilder.where(UmsatzDao.Properties.Betrag.lt(0));
            queryBuilder.where(UmsatzDao.Properties.KategorieId.eq(id));
            queryBuilder.where(App.get(TransactionActions.class).nonZeroAmountCondition());
            queryBuilder.orderDesc(UmsatzDao.Properties.Buchungstag);
            queryBuilder.orderDesc(UmsatzDao.Properties.Ordnungsnummer);
            return queryBuilder.list();
        }
        return new ArrayList<>(0);
    }

    @Override
    public void onRowBound(TransactionViewHolder transactionViewHolder) {
        transactionViewHolder.setRowEnabled(true);
    }

    @Override
    public void onTransactionClicked(View view, int index, Umsatz umsatz) {
        // The same id goes out as both the transaction id and the parent id, and the full amount
        // as the amount left. The result is delivered with RESULT_OK before the host is closed.
        long longValue = umsatz.getId().longValue();
        double doubleValue = umsatz.getBetrag().doubleValue();
        Intent intent = new Intent();
        intent.putExtra("extraUmsatzId", umsatz.getId());
        intent.putExtra("extraParentUmsatzId", longValue);
        intent.putExtra("extraAmountLeft", doubleValue);
        deliverResult(Activity.RESULT_OK, intent);
        finishHost();
    }

    /**
     * After the parent restores state, the title, background color and empty-view text are set
     * from resources.
     */
    @Override
    public void onRestoreExtraState(Bundle bundle) {
        super.onRestoreExtraState(bundle);
        setTitleRes(2131821876);
        this.contentContainer.setBackgroundColor(getResources().getColor(2131099686));
        this.emptyView.setEmptyText(2131821875);
    }
}
