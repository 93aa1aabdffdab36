/*
 * Fills a summary row from a ForecastRecord: a fixed expected-balance label, a label built from
 * the record's formatted date, and the amount shown as euros and coloured by
 * DateFormatter.amountColor.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

public final class SummaryViewHolder extends BindableViewHolder {
    public SummaryViewHolder(View view) {
        super(view);
        // The null check follows super(view) because Java requires the superclass constructor call
        // to come first.
        Intrinsics.checkNotNullParameter(view, "view");
    }

    @Override
    public void bind(ForecastRecord item) {
        Intrinsics.checkNotNullParameter(item, "item");
        ((TextView) this.view.findViewById(R.id.balanceText)).setText(this.view.getContext().getString(R.string.expectedBalance));
        TextView textView = (TextView) this.view.findViewById(R.id.balanceValue);
        Context context = this.view.getContext();
        Object[] formatArgs = new Object[1];
        Date date = item.date;
        // A null date is not formatted; null is passed as the format argument instead.
        formatArgs[0] = date != null ? DateUtils2.formatDate(date) : null;
        textView.setText(context.getString(R.string.expectedBalanceDate, formatArgs));
        TextView amountView = (TextView) this.view.findViewById(R.id.expectedBalance);
        amountView.setText(AmountFormatter.formatEuro(Double.valueOf(item.amount)));
        amountView.setTextColor(DateFormatter.amountColor(item.amount));
    }
}
