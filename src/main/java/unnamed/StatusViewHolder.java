/*
 * Binds a forecast record to a dashboard row. The title is chosen by forecast type, the amount is
 * shown in euros and coloured by its value, and an open or closed status icon is shown only when
 * the record has entries.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class StatusViewHolder extends BindableViewHolder {
    public StatusViewHolder(View view) {
        super(view);
        // The view is passed to the superclass before the null check runs.
        Intrinsics.checkNotNullParameter(view, "view");
    }

    @Override
    public void bind(ForecastRecord item) {
        String title;
        Intrinsics.checkNotNullParameter(item, "item");
        TextView titleView = (TextView) view.findViewById(R.id.title);
        ForecastType type = item.forecastType;
        // Types are compared by equality against each singleton; any other type leaves the title
        // empty.
        if (Intrinsics.areEqual(type, ForecastType.Expenditure.INSTANCE)) {
            title = view.getContext().getString(R.string.dashboard_forecast_expendature);
        } else if (Intrinsics.areEqual(type, ForecastType.Income.INSTANCE)) {
            title = view.getContext().getString(R.string.dashboard_forecast_income);
        } else if (Intrinsics.areEqual(type, ForecastType.Balance.INSTANCE)) {
            title = view.getContext().getString(R.string.dashboard_forecast_balance);
        } else if (Intrinsics.areEqual(type, ForecastType.Total.INSTANCE)) {
            title = view.getContext().getString(R.string.dashboard_forecast_total);
        } else {
            title = "";
        }
        titleView.setText(title);
        TextView valueView = (TextView) view.findViewById(R.id.value);
        valueView.setText(AmountFormatter.formatEuro(Double.valueOf(item.amount)));
        // The color is picked from the raw amount, independently of the formatted text.
        valueView.setTextColor(DateFormatter.amountColor(item.amount));
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_closed);
        Collection<TitledItem> entries = item.entries;
        boolean noEntries = false;
        // A null collection counts as having no entries, just like an empty one.
        if (entries == null || entries.isEmpty()) {
            noEntries = true;
        }
        // INVISIBLE rather than GONE keeps the icon's space, so rows with and without entries stay
        // aligned.
        imageView.setVisibility(noEntries ? View.INVISIBLE : View.VISIBLE);
        // The open or closed image follows closed even while the icon is hidden.
        imageView.setImageResource(item.closed ? R.drawable.ic_status_closed : R.drawable.ic_status_open);
    }
}
