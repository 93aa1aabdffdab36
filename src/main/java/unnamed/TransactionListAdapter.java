/*
 * Adapts a list of transactions into list rows with date group flags, formatted amounts and a
 * running balance, and keeps one selected row across refreshes. Data arrives only through the
 * Filter: performFiltering asks the listener for the transactions matching the text and builds the
 * rows, and publishResults swaps them in, then restores or resets the selection. Selection changes
 * go through setSelectedPosition, which asks the listener for permission before storing the index
 * and reporting it. Rows without a transaction are rendered by fallbackRenderer, whose view types
 * are shifted up by one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.Umsatz;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class TransactionListAdapter extends ItemAdapter<TransactionItem> implements ItemSelector, View.OnClickListener, Filterable {
    public TransactionListener listener;
    public ItemSelector<TransactionItem> fallbackRenderer;
    /**
     * Index of the remembered selected row, or -1 for none.
     */
    public int selectedPosition = -1;
    public final boolean showDetails;
    public BaseFragment activity;
    public String filterText = "";
    public TransactionViewHolder.RowActions rowListener = new TransactionRowActions();
    /**
     * Id of a transaction to select when the next results are published; -1 means none, and the
     * value is reset to -1 once it has been used.
     */
    public long pendingSelectionId = -1;
    public final TransactionFilter filter = new TransactionFilter();
    /**
     * While true, publishResults only stores the results and constraint in the filter instead of
     * applying them.
     */
    public boolean deferResults = false;


    public TransactionListAdapter(BaseFragment activity, long pendingSelectionId, boolean showDetails) {
        super(LayoutInflater.from(activity.getActivity()));
        this.activity = activity;
        SqlCipherHelper helper = App.getService(SqlCipherHelper.class);

        this.pendingSelectionId = pendingSelectionId;
        this.showDetails = showDetails;
    }

    /**
     * Finds the first row whose transaction id equals umsatzId, originalUmsatzId or the id of the
     * child booking of originalUmsatzId, or whose original booking has umsatzId as its id; gives
     * -1 when umsatzId is null or nothing matches.
     */
    public int findPositionOf(Long umsatzId, Long originalUmsatzId) {
        Long childId = null;
        if (originalUmsatzId != null) {
            Umsatz original = App.getService(TransactionActions.class).findChildBooking(originalUmsatzId);
            if (original != null) {
                childId = original.getId();
            }
        }

        // A null umsatzId skips the scan completely, even when originalUmsatzId would match a row.
        if (umsatzId != null) {
            for (int i = 0; i < getCount(); i++) {
                Umsatz tx = getTransaction(i);
                // Rows without a transaction are skipped.
                if (tx != null) {
                    if (!ObjectUtils2.areEqual(umsatzId, tx.getId())
                            && !ObjectUtils2.areEqual(originalUmsatzId, tx.getId())
                            && !ObjectUtils2.areEqual(tx.getId(), childId)) {
                        if (tx.getOriginalbuchung() == null || !ObjectUtils2.areEqual(umsatzId, tx.getOriginalbuchung().getId())) {
                            continue;
                        }
                    }
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public synchronized Filter getFilter() {
        return filter;
    }

    @Override
    public long getItemId(int position) {
        TransactionItem item = items.get(position);
        // Rows stored as null report id -1.
        if (item == null) {
            return -1;
        } else {
            return item.getId();
        }
    }

    /**
     * Creates one row per transaction, in the given order, with a running balance that starts at
     * the listener's value, or 0 without a listener.
     */
    public List<TransactionItem> buildItems(Collection<Umsatz> transactions) {
        double currentBalance = 0.0;
        TransactionListener l = listener;
        if (l != null) {
            currentBalance = l.getRunningBalance();
        }

        int posColor = App.instance.getResources().getColor(2131099843);
        int negColor = App.instance.getResources().getColor(2131099992);

        // Each row is compared with the previous transaction to set the year, month and day break
        // flags; the first row, and any row after a null entry, keeps the defaults.
        ArrayList<TransactionItem> values = new ArrayList<TransactionItem>(transactions.size());
        Calendar cal = Calendar.getInstance(DateUtils2.calendarZone);
        Calendar prev = Calendar.getInstance(DateUtils2.calendarZone);
        Umsatz previousTx = null;
        TransactionItem item;
        boolean prevWasBalance = false;

        for (Umsatz ut : transactions) {
            item = new TransactionItem(ut);
            // A null transaction still produces a row, but without date, title or amount fields.
            if (ut != null) {
                cal.setTimeInMillis(ut.getBuchungstag().getTime());

                Date now = new Date(System.currentTimeMillis());
                item.day = String.format("%02d", cal.get(Calendar.DAY_OF_MONTH));
                item.month = DateUtils2.formatMonth(cal).toUpperCase();
                item.year = CategoryUiHelpers.newBuilder("").append(cal.get(Calendar.YEAR)).toString();
                // rows with this id are placeholders and do not change the running balance
                item.placeholder = ut.getId() == -12321;

                if (previousTx != null) {
                    prev.setTimeInMillis(previousTx.getBuchungstag().getTime());
                    item.newYear = prev.get(Calendar.YEAR) != cal.get(Calendar.YEAR);
                    item.newMonth = prev.get(Calendar.MONTH) != cal.get(Calendar.MONTH);
                    // A day break is set when either the month or the day of month differs from
                    // the previous row.
                    item.newDay = prev.get(Calendar.MONTH) != cal.get(Calendar.MONTH) || prev.get(Calendar.DAY_OF_MONTH) != cal.get(Calendar.DAY_OF_MONTH);
                    item.afterPlaceholder = prevWasBalance;
                }
                item.title = ut.getUmsatzTitel();
                item.amount = AmountFormatter.formatEuro(ut.getBetrag());
                // Amounts above zero take the first color and zero or negative amounts the second.
                item.amountColor = ut.getBetrag().doubleValue() > 0 ? posColor : negColor;
            }

            // Each row shows the balance before its own amount is subtracted; example: start
            // 100.0, amounts -20 then 50 give rows with 100.0 and 120.0, leaving 70.0.
            item.balance = currentBalance;
            // Placeholder rows and null entries do not move the running balance.
            if (ut != null && !item.placeholder) {
                currentBalance -= ut.getBetrag().doubleValue();
            }

            values.add(item);

            previousTx = ut;
            prevWasBalance = item.placeholder;
        }

        return values;
    }

    public Umsatz getTransaction(int position) {
        TransactionItem item = items.get(position);
        return item.transaction;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is enabled or disabled together, depending only on whether the fragment is in
        // its host activity.
        return activity.isInHostActivity();
    }


    /**
     * Linear search for the first row whose transaction id equals umId; gives -1 if no row
     * matches.
     */
    public int findPositionById(long umId) {
        int pos = -1;

        for (int i = 0; i < getCount(); i++) {
            TransactionItem x = (TransactionItem) getItem(i);
            if (x != null && x.transaction != null) {
                Umsatz item = x.transaction;
                Long itemId = item.getId();

                if (itemId != null && itemId == umId) {
                    return i;
                }
            }
        }

        return pos;
    }

    public void applyFilter() {
        getFilter().filter(filterText);
    }

    public void setSelectedPosition(int position, boolean forced) {
        // Ignored while the fragment is not added.
        if (!activity.isAdded()) {
            return;
        }

        // Choosing the already selected row again does nothing unless forced.
        if (selectedPosition == position && !forced) {
            return;
        }

        TransactionListener l = listener;
        if (l != null) {
            Umsatz umsatz = null;
            if (position > -1) {
                umsatz = items.get(position).transaction;
            }

            // The listener may veto the change; a veto leaves selectedPosition as it was and sends
            // no selection callback.
            if (!listener.canSelectItem(position, umsatz)) {
                return;
            }
        }

        // a forced selection of the first row does not become the remembered selection
        if (position != 0 || !forced) {
            selectedPosition = position;
        }

        // Without a listener the index is still stored, but nobody is told.
        if (listener != null) {
            Umsatz umsatz = null;
            if (position > -1) {
                umsatz = items.get(position).transaction;
            }

            listener.onItemSelected(position, umsatz, forced);
        }
    }

    @Override
    public void onClick(View view) {
        ViewHolderBase<TransactionItem> holder = findHolder(view, null);
        // Falls back to INVALID_POSITION when the clicked view belongs to no holder.
        int position = holder == null ? ListView.INVALID_POSITION : holder.index;
        Umsatz item = holder == null ? null : holder.item.transaction;

        if (item != null) {
            Long origUmsId = null;
            // A booking with a known original booking id (not null and not -1) selects the row of
            // that original; otherwise its own id is searched; if no row is found the clicked
            // position is kept.
            if (item.getOriginalbuchungId() != null && item.getOriginalbuchungId() != -1) {
                origUmsId = item.getOriginalbuchungId();
            } else {
                origUmsId = item.getId();
            }

            int positionOrig = findPositionById(origUmsId);
            if (positionOrig >= 0) {
                position = positionOrig;
            }
        }

        setSelectedPosition(position, false);

        // The click callback follows the selection attempt, even when the listener vetoed that
        // selection.
        if (listener != null && item != null) {
            listener.onTransactionClicked(view, position, item);
        }
    }


    @Override
    public int getLayoutRes() {
        // One view type for transaction rows plus however many the fallback renderer reports.
        return fallbackRenderer == null ? 1 : fallbackRenderer.getLayoutRes() + 1;
    }

    @Override
    public int getViewType(Object item) {
        // Rows with a transaction are type 0; others use the fallback renderer's type plus one,
        // which createHolder subtracts again.
        TransactionItem oI = (TransactionItem) item;
        if (oI.transaction != null) {
            return 0;
        } else {
            if (fallbackRenderer == null) {
                throw new IllegalStateException("To use custom items, You must provide custom items renderer privder!");
            }

            return fallbackRenderer.getViewType(oI) + 1;
        }
    }


    @Override
    public ViewHolderBase<TransactionItem> createHolder(boolean createNew, int type) {
        switch (type) {
            case 0:
                return new TransactionViewHolder(rowListener, new WeakReference<BaseFragment>(activity), showDetails);
            default:
                // Undoes the shift by one from getViewType before asking the fallback renderer for
                // its holder.
                return fallbackRenderer.createHolder(createNew, type - 1);
        }
    }

    @Override
    public ItemSelector<TransactionItem> getRenderer() {
        return this;
    }


    public class TransactionRowActions implements TransactionViewHolder.RowActions {
        public final TransactionListAdapter adapter = TransactionListAdapter.this;
    }

    public interface TransactionListener {
        boolean canSelectItem(int position, Umsatz transaction);

        void onItemSelected(int position, Umsatz transaction, boolean forced);

        void onTransactionClicked(View view, int position, Umsatz transaction);

        double getRunningBalance();

        Collection<Umsatz> filterTransactions(String constraint);

        void onRowBound(TransactionViewHolder holderBase);

        void onDataChanged();
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the main thread; both
     * methods are synchronized on this filter.
     */
    public class TransactionFilter extends Filter {
        public FilterResults lastResults = null;
        public CharSequence lastConstraint = null;


        @Override
        public synchronized FilterResults performFiltering(CharSequence constraint) {
            // Remembers the latest constraint, so applyFilter later repeats the same search.
            filterText = constraint.toString();
            Collection<Umsatz> transactions = null;
            List<TransactionItem> values = null;
            // Without a listener no values are built, so count keeps its default 0 and the results
            // hold null.
            if (listener != null) {
                transactions = listener.filterTransactions(filterText);
                values = buildItems(transactions);
            }

            FilterResults results = new FilterResults();

            if (values != null) {
                results.count = values.size();
            }

            results.values = values;
            return results;
        }

        @Override
        public synchronized void publishResults(CharSequence constraint, FilterResults results) {
            if (deferResults) {
                lastResults = results;
                lastConstraint = constraint;
                return;
            }


            Umsatz selected = null;
            Long origUmsId = null;
            Long umsId = null;
            // The current selection is remembered by transaction id and original booking id so it
            // can be found again in the new rows; this is skipped while a pending selection id is
            // set.
            if (selectedPosition > -1 && selectedPosition < getCount() && pendingSelectionId == -1
                    && (selected = getTransaction(selectedPosition)) != null) {
                umsId = selected.getId();
                if (selected.getOriginalbuchung() != null) {
                    origUmsId = selected.getOriginalbuchung().getId();
                }
            }

            if (results.values != null && results.values instanceof Collection && !((Collection) results.values).isEmpty()) {
                setItems((Collection<TransactionItem>) results.values);
                // A pending id selects its row, or the first row when it is not found, and is then
                // reset.
                if (pendingSelectionId > -1) {
                    int pos = findPositionById(pendingSelectionId);
                    setSelectedPosition(pos == -1 ? 0 : pos, false);
                    pendingSelectionId = -1;
                } else {
                    // A selection that is found again is stored directly without asking or
                    // notifying the listener; if it is lost, the first row is selected by force,
                    // which does not change selectedPosition.
                    int position = findPositionOf(umsId, origUmsId);
                    if (position != -1) {
                        selectedPosition = position;
                    } else {
                        setSelectedPosition(0, true);
                    }
                }
            } else {
                // Empty or missing results clear both the selection and the rows.
                setSelectedPosition(-1, false);
                clearItems();
            }

            // The listener hears about every applied result, whether rows were set or cleared.
            if (listener != null) {
                listener.onDataChanged();
            }
        }
    }
}
