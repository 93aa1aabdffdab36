package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of ForecastFragment: the expected balance, one row per group, and the entries of each
 * group while it is open. Tapping a group opens or closes it.
 */
public final class ForecastAdapter extends RecyclerView.Adapter<BindableViewHolder> {
    public final List<ForecastRecord> items = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        ForecastType type = items.get(position).forecastType;
        if (type == ForecastType.ForecastBalance.INSTANCE) {
            return 0;
        }
        return type == ForecastType.Title.INSTANCE ? 2 : 1;
    }

    @Override
    public BindableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new SummaryViewHolder(inflater.inflate(R.layout.item_forecast_summary, parent, false));
        }
        if (viewType == 2) {
            return new AmountViewHolder(inflater.inflate(R.layout.item_forecast_entry, parent, false));
        }
        return new StatusViewHolder(inflater.inflate(R.layout.item_forecast_group, parent, false));
    }

    @Override
    public void onBindViewHolder(BindableViewHolder holder, int position) {
        ForecastRecord item = items.get(position);
        holder.bind(item);
        if (holder instanceof StatusViewHolder) {
            holder.view.setOnClickListener(new ExpandItemClickListener(this, item, position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
