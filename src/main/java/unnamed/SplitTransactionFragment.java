/*
 * Shows the bookings of a split transaction and lets the user start a split or undo it.
 * createViewModel loads the transaction named by the MainTransactionIdArg argument and fills the
 * model's items with its getOriginalbuchung result. When that has Teilbuchungen, it adds the
 * booking from findChildBooking if it has a nonzero amount, then each part. onRestoreExtraState
 * wires the views and the SplitAdapter that onBindViewModel binds to the items. The create button
 * opens TransactionDetailFragment under request code 912, and onActivityResult undoes the split
 * when that request returns any code other than -10002.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.model.bind.RenderingAdapterListView;
import de.welnezo.finanzassistent.model.bind.UiBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Fragment displaying overview of all split bookings for a transaction
 */

public class SplitTransactionFragment extends BaseFragment implements Labeled, View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    public SplitAdapter adapter;
    
    @Override
    public void onRestoreExtraState(Bundle savedData) {
        SplitTransactionModel model = (SplitTransactionModel) viewModel;
        setTitleText(getString(2131821508));
        TextView explanationTextView = findTypedViewInRoot(R.id.explanation);
        explanationTextView.setText(Html.fromHtml(getString(2131822017)));
        findViewInRoot(R.id.createSplitButton).setOnClickListener(this);
        adapter = new SplitAdapter(getContext());
        adapter.transactionId = model.transactionId;
        ListView splitListView = findTypedViewInRoot(R.id.spitItemList);
        splitListView.setAdapter(adapter);
        // Reports -10002 up front, the same code that onActivityResult treats as leaving the split
        // in place.
        finishWithResult(-10002, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request from onClick is handled. Any other result code undoes the split, so the
        // platform codes -1 and 0 both lead to deletion, while -10002 leaves everything unchanged.
        if (requestCode == 912 && resultCode != -10002) {
            SplitTransactionModel model = (SplitTransactionModel) viewModel;
            Objects.requireNonNull(model);
            // undo the split: drop every part booking and detach the main booking from its original
            TransactionActions transactionActions = App.get(TransactionActions.class);
            Iterator<SplitItem> iterator = model.items.iterator();
            while (iterator.hasNext()) {
                Umsatz umsatz = iterator.next().umsatz;
                // Skips items without an umsatz, as the first item has when there is no original
                // booking, and skips the main transaction itself.
                if (umsatz != null && umsatz.getId().longValue() != model.transactionId) {
                    List<EntityChange> actions = new LinkedList<>();
                    // deleteSplitBooking fills the list with EntityChange objects, which are then
                    // posted to the dispatcher one by one in list order.
                    transactionActions.deleteSplitBooking(actions, umsatz);
                    for (EntityChange action : actions) {
                        App.getDispatcher().post(action);
                    }
                }
            }
            // The main booking is reloaded, and its link to the original is cleared both as an
            // object and as id -1 before it is saved.
            Umsatz mainUmsatz = App.get(UmsatzDao.class).load(model.transactionId);
            mainUmsatz.setOriginalbuchung(null);
            mainUmsatz.setOriginalbuchungId(-1L);
            App.get(UmsatzDao.class).update(mainUmsatz);
            finishWithResult(resultCode, null);
            finishHost();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == R.id.createSplitButton) {
            long transactionId = ((SplitTransactionModel) viewModel).transactionId;
            Bundle bundle = new Bundle();
            bundle.putLong("transaction_id", transactionId);
            launchFragmentActivityForResult(TransactionDetailFragment.class, bundle, 912);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = 2131493043;
    }

    @Override
    public void onBindViewModel(UiBinder binder) {
        // This uses the adapter created in onRestoreExtraState, so that method must have run
        // before binding.
        binder.builder(((SplitTransactionModel) viewModel).items, new RenderingAdapterListView<>(adapter)).readOnly().build();
    }

    @Override
    public Parcelable createViewModel() {
        SplitTransactionModel model = new SplitTransactionModel();
        // A missing argument yields id -1, which is then passed straight to load.
        long transactionId = model.transactionId = getArguments().getLong("MainTransactionIdArg", -1L);
        ArrayList<SplitItem> items = new ArrayList<>();
        Umsatz originalbuchung = App.get(UmsatzDao.class).load(transactionId).getOriginalbuchung();
        // The first item is always the original booking, even when getOriginalbuchung returns
        // null.
        items.add(new SplitItem(originalbuchung));
        List<Umsatz> teilbuchungen = null;
        if (originalbuchung != null) {
            teilbuchungen = originalbuchung.getTeilbuchungen();
        }
        if (teilbuchungen != null && teilbuchungen.size() > 0) {
            Umsatz konsolidierung = App.get(TransactionActions.class).findChildBooking(originalbuchung.getId());
            Double betrag = konsolidierung.getBetrag();
            // The child booking is listed only with a non-null amount that AmountFormatter does
            // not consider equal to 0.0. Example: parts A and B with a child amount of 12.5 give
            // original, child, A, B; with 0.0 they give original, A, B.
            if (betrag != null && !AmountFormatter.isEqual(betrag, 0.0)) {
                items.add(new SplitItem(konsolidierung));
            }

            for (Umsatz teilbuchung : teilbuchungen) {
                items.add(new SplitItem(teilbuchung));
            }
        }
        model.items.clear();
        model.items.setValue2(items);
        return model;
    }
}
