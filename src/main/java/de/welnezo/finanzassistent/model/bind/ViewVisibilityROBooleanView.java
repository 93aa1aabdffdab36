package de.welnezo.finanzassistent.model.bind;

import android.view.View;

/**
 * Pushes a model Boolean into a view's visibility, using one configured visibility constant each
 * for true, false and null. The view's visibility is never read back.
 */
public class ViewVisibilityROBooleanView extends ReadOnlyBindableViewAdapter<Boolean, View> {

    public final int forTrue;
    public final int forFalse;
    public final int forNull;

    public ViewVisibilityROBooleanView(View view, int forTrue, int forFalse, int forNull) {
        super(view);
        this.forTrue = forTrue;
        this.forFalse = forFalse;
        this.forNull = forNull;
    }

    @Override public void onValueInModelChanged(Boolean value) {
        // Null is checked first so the next branch can unbox the value without risk.
        if (value == null) {
            mView.setVisibility(forNull);
        } else if (value) {
            mView.setVisibility(forTrue);
        } else {
            mView.setVisibility(forFalse);
        }
    }
}
