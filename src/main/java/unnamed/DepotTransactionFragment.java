package unnamed;

import android.os.Bundle;
import android.widget.TextView;

import de.welnezo.finanzassistent.core.BaseFragment;

import java.text.DateFormat;

/**
 * Shows one trade of a securities account (given as "ARG_TRANSACTION") in the position screen's
 * layout: its kind, name, quantity and booking date, ISIN and price.
 */
public final class DepotTransactionFragment extends BaseFragment implements Labeled {
    public DepotTransaction transaction;

    /** The arguments that open this screen for one trade. */
    public static Bundle createArguments(DepotTransaction transaction) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_TRANSACTION", transaction);
        return bundle;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.layoutResId = R.layout.fragment_depot_position;
        setTitleRes(R.string.depot_list_transactions_title);
        this.transaction = getArguments().getParcelable("ARG_TRANSACTION");
    }

    @Override
    public void onRestoreExtraState(Bundle bundle) {
        ((TextView) findTypedViewInRoot(R.id.typeDepotText)).setText(transaction.depotSalesPosType);
        ((TextView) findTypedViewInRoot(R.id.nameText)).setText(transaction.shortDescription);
        ((TextView) findTypedViewInRoot(R.id.descriptionText)).setText(
                transaction.quantity + " · " + DateFormat.getDateInstance(DateFormat.MEDIUM).format(transaction.bookingDate));
        ((TextView) findTypedViewInRoot(R.id.isinText)).setText(transaction.isin);
        ((TextView) findTypedViewInRoot(R.id.valueText)).setText(AmountFormatter.formatAmountWithCurrency(transaction.price, transaction.execCurrency));
    }
}
