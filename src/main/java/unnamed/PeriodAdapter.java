package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import de.welnezo.finanzassistent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The report periods to choose from, the chosen one checked. The profile period (from the payday
 * on) is offered only once a payday is set.
 */
public class PeriodAdapter extends BaseAdapter {

    public interface Callback {
        ReportPeriod getSelectedPeriod();
    }

    public final Callback callback;
    public final LayoutInflater inflater;
    public final List<LabeledItem> items = new ArrayList<>();

    public PeriodAdapter(Callback callback, Context context, LayoutInflater inflater) {
        this.callback = callback;
        this.inflater = inflater != null ? inflater : LayoutInflater.from(context);
        if (DateFormatter.hasDayOfMonth()) {
            items.add(new LabeledItem(ReportPeriod.PROFILE, R.string.follow_money_limit_title));
        }
        items.add(new LabeledItem(ReportPeriod.MONTH, R.string.reports_month));
        items.add(new LabeledItem(ReportPeriod.QUARTAL, R.string.reports_quartal));
        items.add(new LabeledItem(ReportPeriod.HALF_YEAR, R.string.reports_halfyear));
        items.add(new LabeledItem(ReportPeriod.YEAR, R.string.reports_year));
    }

    public LabeledItem getLabeledItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getLabeledItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        final LabeledItem item = items.get(position);
        view.setText(item.label);
        view.setChecked(item.period == callback.getSelectedPeriod());
        return view;
    }
}
