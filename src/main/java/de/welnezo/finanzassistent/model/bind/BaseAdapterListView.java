/*
 * Refreshes a BaseAdapter with notifyDataSetChanged whenever the bound list changes; the new list
 * itself is not passed to the adapter.
 */
package de.welnezo.finanzassistent.model.bind;

import android.widget.BaseAdapter;

import java.util.List;

public class BaseAdapterListView<T> extends ReadOnlyBindableViewAdapter<List<T>, BaseAdapter> {

    public BaseAdapterListView(BaseAdapter view) {
        super(view);
    }

    @Override
    public void onValueInModelChanged(List<T> value) {
        mView.notifyDataSetChanged();
    }

}
