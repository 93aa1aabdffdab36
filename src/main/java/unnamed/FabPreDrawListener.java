/*
 * On every pre-draw pass, reads getRotation() from the object in fab's y field. When that differs
 * from the value held in r, it stores the new value and calls u(). It always returns true, so
 * drawing goes ahead.
 */
package unnamed;

import android.view.ViewTreeObserver;

public class FabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final com.google.android.material.floatingactionbutton.e fab;

    public FabPreDrawListener(com.google.android.material.floatingactionbutton.e fab) {
        this.fab = fab;
    }

    @Override
    public boolean onPreDraw() {
        final com.google.android.material.floatingactionbutton.e fab = this.fab;
        final float newRotation = fab.y.getRotation();
        if (fab.r != newRotation) {
            fab.r = newRotation;
            fab.u();
        }
        return true;
    }
}
