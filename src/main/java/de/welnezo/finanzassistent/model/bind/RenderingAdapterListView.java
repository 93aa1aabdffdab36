/*
 * Displays a bound list by copying its items into an item adapter's list and notifying the adapter
 * of the change.
 */
package de.welnezo.finanzassistent.model.bind;

import java.util.List;

import unnamed.ItemAdapter;

public class RenderingAdapterListView<T> extends ReadOnlyBindableViewAdapter<List<T>, ItemAdapter<T>> {
    public RenderingAdapterListView(ItemAdapter<T> renderingAdapter) {
        super(renderingAdapter);
    }

    @Override
    public void onValueInModelChanged(List<T> data) {
        // The items are cleared first, so a null model list leaves the adapter empty, and the
        // notification runs in both cases.
        mView.items.clear();
        if (data != null) {
            mView.items.addAll(data);
        }
        mView.notifyDataSetChanged();
    }
}
