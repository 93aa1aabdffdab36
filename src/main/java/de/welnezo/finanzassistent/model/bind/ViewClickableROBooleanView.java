/*
 * Maps a model Boolean onto the clickable state of a view, with one configured flag each for true,
 * false and null. As a read-only adapter it only pushes model changes into the view.
 */
package de.welnezo.finanzassistent.model.bind;

import android.view.View;

public class ViewClickableROBooleanView extends ReadOnlyBindableViewAdapter<Boolean, View> {

    public final boolean forTrue;
    public final boolean forFalse;
    public final boolean forNull;

    public ViewClickableROBooleanView(View view, boolean forTrue, boolean forFalse, boolean forNull) {
        super(view);
        this.forTrue = forTrue;
        this.forFalse = forFalse;
        this.forNull = forNull;
    }

    @Override public void onValueInModelChanged(Boolean value) {
        // Null is checked first because unboxing a null Boolean in the next branch would throw.
        if (value == null) {
            mView.setClickable(forNull);
        } else if (value) {
            mView.setClickable(forTrue);
        } else {
            mView.setClickable(forFalse);
        }
    }
}
