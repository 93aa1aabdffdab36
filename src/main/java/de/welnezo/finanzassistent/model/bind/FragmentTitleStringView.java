/*
 * One-way binding that writes a model String into a BaseFragment's title fields and reapplies the
 * title; getValueForModel throws, so the fragment never feeds the model.
 */
package de.welnezo.finanzassistent.model.bind;

import de.welnezo.finanzassistent.core.BaseFragment;

public class FragmentTitleStringView extends BindableView<String, BaseFragment> {

	public FragmentTitleStringView(BaseFragment view) {
		super(view);
	}

	@Override
	public String getValueForModel() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onValueInModelChanged(String value) {
		mView.titleRes = 0;
		mView.title = value;

		mView.applyTitle();
	}
}
