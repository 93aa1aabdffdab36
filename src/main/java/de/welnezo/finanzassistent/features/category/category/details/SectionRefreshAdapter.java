/*
 * Re-runs a section's list filter whenever its period signals a change, saving the list's instance
 * state first and restoring it afterwards, so the refreshed list keeps its scroll position.
 * Nothing happens until the section's adapter and list exist.
 */
package de.welnezo.finanzassistent.features.category.category.details;

import android.os.Parcelable;

import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;

public class SectionRefreshAdapter extends ReadOnlyBindableViewAdapter<Object, CategoryDetailsFragment.CategorySection> {

	public SectionRefreshAdapter(CategoryDetailsFragment.CategorySection main, CategoryDetailsFragment.CategorySection sub) {
		super(sub);
	}

	@Override public void onValueInModelChanged(Object modelValue) {
		if (mView.adapter != null && mView.listView != null) {
			Parcelable currentState = mView.listView.onSaveInstanceState();

			mView.adapter.applyFilter();
			mView.listView.onRestoreInstanceState(currentState);
		}
	}

}
