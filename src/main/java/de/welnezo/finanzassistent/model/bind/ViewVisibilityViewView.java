/*
 * Binds an Integer to a view's visibility in both directions, copying the value through unchanged.
 */
package de.welnezo.finanzassistent.model.bind;

import android.view.View;

import unnamed.ObjectUtils2;

public class ViewVisibilityViewView extends GlobalViewTreeTrackingView<Integer, View> {

    public ViewVisibilityViewView(View view) {
        super(view, true, false);
    }

    @Override public Integer getValueForModel() {
        return mView.getVisibility();
    }

    @Override public void onValueInModelChanged(Integer value) {
        // A null model value hides the view as GONE.
        mView.setVisibility(ObjectUtils2.integerOrDefault(value, View.GONE));
    }

}
