/*
 * List adapter whose rows come from a public ArrayList. `getCount` and `getItem` read that list
 * directly. Each mutator changes the list and then notifies attached views.
 */
package unnamed;

import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Collection;

public class ItemAdapter<T> extends InflaterAdapter<T> {

    public final ArrayList<T> items = new ArrayList<>();

    public ItemAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    public ItemAdapter(LayoutInflater layoutInflater, ItemSelector<T> selector) {
        super(layoutInflater, selector);
    }

    public void clearItems() {
        items.clear();
        // Clearing reports the data as invalidated rather than changed, unlike the other two
        // mutators.
        notifyDataSetInvalidated();
    }

    public boolean addItems(Collection<? extends T> collection) {
        // Inserting at `size()` appends. Views are notified only when `addAll` reports a change,
        // so an empty collection triggers no refresh.
        boolean result = items.addAll(items.size(), collection);
        if (result) {
            notifyDataSetChanged();
        }
        return result;
    }

    public void setItems(Collection<? extends T> collection) {
        items.clear();
        // A null collection leaves the list empty. Views are still notified, so `setItems(null)`
        // works as a clear that reports a change.
        if (collection != null) {
            items.addAll(collection);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Positions outside 0 to `getCount() - 1` throw IndexOutOfBoundsException from the list.
        return items.get(position);
    }
}
