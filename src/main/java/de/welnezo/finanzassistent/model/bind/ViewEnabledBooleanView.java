/*
 * Binds a Boolean to a view's enabled state in both directions. Values read from the view are
 * never null. A null model value enables the view only if forNull is set.
 */
package de.welnezo.finanzassistent.model.bind;

import android.view.View;

public class ViewEnabledBooleanView extends GlobalViewTreeTrackingView<Boolean, View> {

    public final boolean forNull;

    public ViewEnabledBooleanView(View view, boolean forNull) {
        super(view, true, false);
        this.forNull = forNull;
    }

    @Override public Boolean getValueForModel() {
        return mView.isEnabled();
    }

    @Override public void onValueInModelChanged(Boolean value) {
        mView.setEnabled(value == null ? forNull : value);
    }
}
