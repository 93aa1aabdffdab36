/*
 * Keeps one period's chart column equal to that period's balance. On a change, it reads the
 * balance from the section's period item rather than from the passed value. It writes that balance
 * to the chart item at the negated period index, so index -2 updates item 2. Out-of-range indexes
 * are ignored, and otherwise the chart is flagged for relayout.
 */
package de.welnezo.finanzassistent.features.category.category.details;

import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;

public class ColumnSliderAdapter extends ReadOnlyBindableViewAdapter<Double, CategoryDetailsFragment.CategorySection> {

	public final CategoryDetailsFragment.CategorySection section;

	public ColumnSliderAdapter(CategoryDetailsFragment.CategorySection main, CategoryDetailsFragment.CategorySection sub) {
		super(sub);
		this.section = main;
	}

	@Override public void onValueInModelChanged(Double amount) {
		BudgetColumnsView view = section.getFragment().budgetColumns;
		int requiredIndex = -section.column.index.getValue2();
		double actualBalance = section.column.balance.getValue2();

		if (requiredIndex < view.adapter.getCount()) {
			view.adapter.items.get(requiredIndex).setAmount(actualBalance);
			view.needsRelayout = true;
			view.requestLayoutLater();
			view.invalidate();
		}
	}

}
