/*
 * Chooses the row holder for each item in a section's list: only items tagged graph get view type
 * 0 and the section's spacer row, while every other item, including the spring footer, gets type 1
 * and the header row. Each section has one instance of each holder.
 */
package de.welnezo.finanzassistent.features.category.category.details;

import android.text.TextUtils;

import unnamed.ItemSelector;
import unnamed.TransactionItem;
import unnamed.ViewHolderBase;

public class SectionTypeProvider implements ItemSelector {

	public final CategoryDetailsFragment.CategorySection section;

	public SectionTypeProvider(CategoryDetailsFragment.CategorySection section) {
		this.section = section;
	}

	@Override
	public int getViewType(Object value) {
		TransactionItem item = (TransactionItem) value;
		final int VIEW_TYPE_SPRING = 0;
		final int VIEW_TYPE_LIST = 1;

		return TextUtils.equals(item.tag, "graph") ? VIEW_TYPE_SPRING : VIEW_TYPE_LIST;
	}

	@Override
	public ViewHolderBase<TransactionItem> createHolder(boolean asCheckbox, int viewType) {
		if (viewType == 0) {
			return section.spacerHolder;
		} else {
			return section.headerHolder;
		}
	}

	@Override
	public int getLayoutRes() {
		return 2;
	}
}
