/*
 * Binds a String model value to a search helper. Closing the search or submitting a query pushes
 * the helper's current query into the model, and model changes are written back into the query
 * text.
 */
package de.welnezo.finanzassistent.model.bind;

import android.text.TextUtils;

import de.welnezo.finanzassistent.widgets.PostBankSearchView;

public class PostBankSearchStringView extends BindableView<String, PostBankSearchView.SearchHelper> implements PostBankSearchView.SearchHelper.SearchListener {
    public PostBankSearchStringView(PostBankSearchView.SearchHelper searchView) {
        super(searchView);
        // Sets this binding as the helper's listener, replacing whatever listener was assigned
        // before.
        mView.listener = this;
    }

    @Override
    public void onCloseSearch() {
        commitValueToModel();
    }

    @Override
    public void onAfterCloseSearch() {

    }

    @Override
    public void onSearch(String s) {
        commitValueToModel();
    }

    @Override
    public void onStartSearch() {

    }

    @Override
    public String getValueForModel() {
        return mView.getQuery();
    }

    @Override
    public void onValueInModelChanged(String valueInModel) {
        CharSequence textBefore = getValueForModel();
        // The query text is set only when it differs from the model value, so a model update that
        // already matches the query leaves it untouched.
        if (!TextUtils.equals(valueInModel, textBefore.toString())) {
            mView.setQueryText(valueInModel);
        }
    }
}
