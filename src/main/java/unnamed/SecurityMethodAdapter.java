package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The security methods to choose from during BestSign setup: one row each with name and
 * description; a tap hands the method to the listener.
 */
public class SecurityMethodAdapter extends BaseAdapter {
    public static final int DEFAULT_TYPE = 0;

    public interface Listener {
        void onSelected(SecurityMethod method);
    }

    public final ArrayList<SecurityMethod> items = new ArrayList<>();
    public final Listener listener;

    public SecurityMethodAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SecurityMethod getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        SecurityMethod method = items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(method.name);
        ((TextView) row.findViewById(android.R.id.text2)).setText(method.description);
        row.setOnClickListener(new ClickHandler(this, method, 1));
        return row;
    }
}
