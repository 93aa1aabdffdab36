package de.welnezo.finanzassistent.model.bind;

import android.view.View;

/**
 * Binds a Boolean to a view's visibility in both directions through three configured visibility
 * constants. Model values are mapped to a constant. The view's current visibility is mapped back
 * by comparing it against the constants in the order true, false, null.
 */
public class ViewVisibilityBooleanView extends GlobalViewTreeTrackingView<Boolean, View> {

    public final int forTrue;
    public final int forFalse;
    public final int forNull;

    public ViewVisibilityBooleanView(View view, int forTrue, int forFalse, int forNull) {
        super(view, true, false);
        this.forTrue = forTrue;
        this.forFalse = forFalse;
        this.forNull = forNull;

        // track detaching
        mView.addOnAttachStateChangeListener(this);
    }

    @Override public Boolean getValueForModel() {
        int visibility = mView.getVisibility();
        // If two constants are equal, the earlier branch wins: with forTrue and forNull both GONE,
        // a gone view reads as true.
        if (forTrue == visibility) {
            return true;
        } else if (forFalse == visibility) {
            return false;
        } else if (forNull == visibility) {
            return null;
        }
        // A visibility that matches none of the three constants cannot be mapped, so the read
        // fails.
        throw new IllegalStateException();
    }

    @Override public void onValueInModelChanged(Boolean value) {
        if (value == null) {
            mView.setVisibility(forNull);
        } else if (value) {
            mView.setVisibility(forTrue);
        } else {
            mView.setVisibility(forFalse);
        }
    }

}
