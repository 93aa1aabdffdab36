package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;

/**
 * Rows of the saving target overview's booking list. A tap posts a TransactionAction for the
 * booking behind the row (SavingTargetOverviewFragment.onTransactionAction).
 */
public class TransactionItemFactory implements ItemSelector<SavingTargetModel.TransactionItem> {

    /** action 0: an account booking (Umsatz), 1: a stored copy, 2: a saving target transaction. */
    public static class TransactionAction {
        public final int action;
        public final long id;

        public TransactionAction(int action, long id) {
            this.action = action;
            this.id = id;
        }
    }

    public final Context context;

    public TransactionItemFactory(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutRes() {
        return 1;
    }

    @Override
    public int getViewType(SavingTargetModel.TransactionItem item) {
        return 0;
    }

    @Override
    public ViewHolderBase<SavingTargetModel.TransactionItem> createHolder(boolean dynamicLayout, int viewType) {
        return new RowHolder();
    }

    public static class RowHolder extends LayoutFragment<SavingTargetModel.TransactionItem> implements View.OnClickListener {
        public TextView dateText;
        public TextView titleText;
        public TextView amountText;
        public ImageView markView;

        @Override
        public void onViewReady() {
            inflateLayout(R.layout.transaction_item);
            dateText = findViewById2(R.id.transaction_date);
            titleText = findViewById2(R.id.transaction_primary_text);
            amountText = findViewById2(R.id.transaction_amount_text);
            markView = findViewById2(R.id.transaction_mark_imgview);
            itemView.setOnClickListener(this);
        }

        @Override
        public void release() {
            SavingTargetModel.TransactionItem row = item;
            dateText.setText(row.dayOfMonth + ". " + row.monthLabel + (row.isVisible ? " " + row.yearLabel : ""));
            titleText.setText(row.umsatzTitle);
            amountText.setText(AmountFormatter.formatEuro(row.amount));
            // New bookings since the last visit are marked.
            markView.setVisibility(row.isTransfer ? View.VISIBLE : View.GONE);
            itemView.setEnabled(row.isEnabled);
        }

        @Override
        public void onClick(View view) {
            SavingTargetModel.TransactionItem row = item;
            if (row == null || row.sourceId == null) {
                return;
            }
            int action = row.isSavingTargetTransaction ? 0 : (row.isCopy ? 1 : 2);
            App.getEventBus().post(new TransactionAction(action, row.sourceId));
        }
    }
}
