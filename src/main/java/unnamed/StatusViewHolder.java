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
        Intrinsics.checkNotNullParameter(view, "view");
    }

    @Override
    public void bind(ForecastRecord item) {
        String string;
        Intrinsics.checkNotNullParameter(item, "item");
        TextView textView = (TextView) getView().findViewById(R.id.title);
        ForecastType type = item.getForecastType();
        // Each known forecast type maps to its title string. Any other type shows an empty title.
        if (Intrinsics.areEqual(type, ForecastType.Expenditure.INSTANCE)) {
            string = getView().getContext().getString(R.string.dashboard_forecast_expendature);
        } else if (Intrinsics.areEqual(type, ForecastType.Income.INSTANCE)) {
            string = getView().getContext().getString(R.string.dashboard_forecast_income);
        } else if (Intrinsics.areEqual(type, ForecastType.Balance.INSTANCE)) {
            string = getView().getContext().getString(R.string.dashboard_forecast_balance);
        } else if (Intrinsics.areEqual(type, ForecastType.Total.INSTANCE)) {
            string = getView().getContext().getString(R.string.dashboard_forecast_total);
        } else {
            string = "";
        }
        textView.setText(string);
        TextView textView2 = (TextView) getView().findViewById(R.id.value);
        // The same amount drives both the euro text and its colour.
        textView2.setText(AmountFormatter.formatEuro(Double.valueOf(item.getAmount())));
        textView2.setTextColor(StringUtils3.colorFor(item.getAmount()));
        ImageView imageView = (ImageView) getView().findViewById(R.id.iv_closed);
        Collection<ForecastEntry> entries = item.getEntries();
        // The icon becomes INVISIBLE (4) when entries are null or empty, otherwise VISIBLE (0).
        // INVISIBLE keeps its layout space.
        boolean z = false;
        if (entries == null || entries.isEmpty()) {
            z = true;
        }
        imageView.setVisibility(z ? 4 : 0);
        // The open or closed image follows getClosed() even while the icon is hidden.
        imageView.setImageResource(item.getClosed() ? R.drawable.ic_status_closed : R.drawable.ic_status_open);
    }
}
