package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import de.welnezo.finanzassistent.model.Umsatz;

/** Rows of the split overview: title and category of each booking, and its amount. */
public class SplitAdapter extends ItemAdapter<SplitItem> {
    public long transactionId = -1;

    public SplitAdapter(Context context) {
        super(LayoutInflater.from(context), new DefaultItemSelector<SplitItem>() {
            @Override
            public ViewHolderBase<SplitItem> createHolder(boolean dynamicLayout, int viewType) {
                return new SplitRow();
            }
        });
    }

    public static class SplitRow extends LayoutFragment<SplitItem> {
        public TextView titleText;
        public TextView amountText;

        public SplitRow() {
            layoutResId = android.R.layout.simple_list_item_2;
        }

        @Override
        public void onViewReady() {
            titleText = findViewById2(android.R.id.text1);
            amountText = findViewById2(android.R.id.text2);
        }

        @Override
        public void release() {
            Umsatz umsatz = item.umsatz;
            if (umsatz == null) {
                titleText.setText(null);
                amountText.setText(null);
                return;
            }
            String category = umsatz.getKategorie() == null ? null : umsatz.getKategorie().getName();
            titleText.setText(category == null ? umsatz.getUmsatzTitel() : umsatz.getUmsatzTitel() + " · " + category);
            amountText.setText(AmountFormatter.formatEuro(umsatz.getBetrag()));
        }
    }
}
