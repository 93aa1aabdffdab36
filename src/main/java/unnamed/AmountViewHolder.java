/*
 * Binds one forecast row. It shows the title from a TitledItem, and shows the amount formatted in
 * euros and coloured by its sign. It hides the separator for the last item.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.TextView;

public final class AmountViewHolder extends BindableViewHolder {
    public AmountViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
    }

    @Override
    public void bind(ForecastRecord item) {
        // item must be a TitledItem, otherwise the cast fails.
        Intrinsics.checkNotNullParameter(item, "item");
        final TextView titleView = view.findViewById(R.id.label);
        final TitledItem t = ((TitledItem) item);
        titleView.setText(t.title);
        final TextView amountView = view.findViewById(R.id.amount);
        amountView.setText(AmountFormatter.formatEuro(item.amount));
        // The colour follows the sign of the amount: zero gives medium gray, a positive amount
        // gives blue and a negative one gives red.
        amountView.setTextColor(DateFormatter.amountColor(item.amount));
        final View separator = view.findViewById(R.id.separator);
        // GONE rather than INVISIBLE, so the last row keeps no space for a separator line.
        separator.setVisibility(t.isLast ? View.GONE : View.VISIBLE);
    }

}
