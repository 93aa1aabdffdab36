package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter whose rows are made by the holders of an ItemSelector. getLayoutRes of the selector
 * is the number of view types; each row view carries its holder as tag.
 */
public abstract class InflaterAdapter<T> extends BaseAdapter {
    public final LayoutInflater inflater;
    public ItemSelector<T> selector;

    public InflaterAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public InflaterAdapter(LayoutInflater inflater, ItemSelector<T> selector) {
        this.inflater = inflater;
        this.selector = selector;
    }

    public ItemSelector<T> getRenderer() {
        if (selector == null)
            selector = createSelector();
        return selector;
    }

    /** Makes the selector of an adapter that was made without one; null by default. */
    public ItemSelector<T> createSelector() {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, getRenderer().getLayoutRes());
    }

    @Override
    public int getItemViewType(int position) {
        return getRenderer().getViewType(getItem(position));
    }

    @Override
    public abstract T getItem(int position);

    /** The holder of the row that holds view, or fallback when view is in no row. */
    public ViewHolderBase<T> findHolder(View view, ViewHolderBase<T> fallback) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getTag() instanceof ViewHolderBase) {
                return (ViewHolderBase<T>) v.getTag();
            }
        }
        return fallback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderBase<T> holder = convertView == null ? null : (ViewHolderBase<T>) convertView.getTag();
        if (holder == null) {
            holder = getRenderer().createHolder(false, getItemViewType(position));
            convertView = holder.itemView = holder.createView(inflater, parent);
            convertView.setTag(holder);
        }
        holder.index = position;
        holder.item = getItem(position);
        holder.release();
        return convertView;
    }
}
