/*
 * Backs an autocomplete list of bank contacts. The nested filter searches contacts through
 * BankContactMatcher and keeps those the listener accepts plus generic credit card charging
 * contacts. publishResults then wraps them in BankContactModel objects that replace the adapter's
 * items. As with any android.widget.Filter, performFiltering runs on a worker thread and
 * publishResults on the UI thread. The listener supplies the search flags, the match rule and the
 * text shown for a picked row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Filter;
import android.widget.Filterable;

import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.bind.BankContactModel;

import java.util.ArrayList;
import java.util.List;

public class BankContactAdapter extends ItemAdapter<BankContactModel> implements Filterable {
    /**
     * One filter per adapter; getFilter returns this same object every time.
     */
    public final Filter filter = new BankContactFilter();
    public final BankContactFilterListener listener;

    public class BankContactFilter extends Filter {
        private BankContactFilter() {
        }

        @Override // android.widget.Filter
        public CharSequence convertResultToString(Object resultValue) {
            // Text put into the input when a suggestion is picked. resultValue must be a
            // BankContactModel, as publishResults stores, or the cast throws ClassCastException.
            return BankContactAdapter.this.listener.toDisplayString((BankContactModel) resultValue);
        }

        @Override // android.widget.Filter
        public void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
            // performFiltering returns null for short queries. Null and empty results both fall
            // through to clearItems, so the list empties.
            if (filterResults != null && filterResults.count > 0) {
                // Raw Bankkontakt entries from the worker thread are wrapped here, one model per
                // contact, in the same order.
                ArrayList models = new ArrayList(filterResults.count);
                for (Bankkontakt bankkontakt : (List<Bankkontakt>) filterResults.values) {
                    models.add(new BankContactModel(bankkontakt));
                }
                BankContactAdapter adapter = BankContactAdapter.this;
                // Clear then addAll replaces the contents in place. notifyDataSetChanged must
                // follow, or the view keeps showing the old rows.
                adapter.items.clear();
                adapter.items.addAll(models);
                adapter.notifyDataSetChanged();
                return;
            }
            BankContactAdapter.this.clearItems();
        }

        @Override // android.widget.Filter
        public Filter.FilterResults performFiltering(CharSequence charSequence) {
            // Null becomes the empty string, and whitespace is trimmed before the length check, so
            // "  ab " counts as two characters.
            String query = charSequence != null ? charSequence.toString().trim() : "";
            boolean containsUmlaut = BankContactMatcher.containsUmlaut(query);
            // Searches only if the trimmed query has at least three characters and, at exactly
            // three, containsUmlaut is false. With length 2 the result is null, and with length 3
            // and containsUmlaut true it is also null. Length 4 or more always searches.
            if (query.length() >= 3 && (query.length() != 3 || !containsUmlaut)) {
                // The listener's flags are ORed with 16777216 (bit 24), so that bit is always set
                // whatever getSearchFlags returns.
                List<Bankkontakt> contacts = BankContactMatcher.queryContacts(query, BankContactAdapter.this.listener.getSearchFlags() | 16777216);
                ArrayList matches = new ArrayList();
                // Lowercased once, so matchesContact always receives the lowercased query.
                String lowerQuery = query.toLowerCase();
                for (Bankkontakt bankkontakt : contacts) {
                    // A contact whose isGenericCreditCardChargingContact is true is kept even when
                    // matchesContact rejects it.
                    if (BankContactAdapter.this.listener.matchesContact(lowerQuery, bankkontakt) || bankkontakt.isGenericCreditCardChargingContact()) {
                        matches.add(bankkontakt);
                    }
                }
                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = matches;
                filterResults.count = matches.size();
                return filterResults;
            }
            return null;
        }
    }

    public interface BankContactFilterListener {
        int getSearchFlags();

        boolean matchesContact(String query, Bankkontakt bankkontakt);

        String toDisplayString(BankContactModel bankContactModel);
    }

    public BankContactAdapter(Context context, BankContactFilterListener bankContactFilterListener) {
        // Every row gets a new BankContactViewHolder for this context; dynamicLayout and viewType
        // are ignored.
        super(LayoutInflater.from(context), new DefaultItemSelector<BankContactModel>() {
            @Override
            public ViewHolderBase<BankContactModel> createHolder(boolean dynamicLayout, int viewType) {
                return new BankContactViewHolder(context);
            }
        });
        this.listener = bankContactFilterListener;
    }

    @Override // android.widget.Filterable
    public Filter getFilter() {
        return this.filter;
    }
}
