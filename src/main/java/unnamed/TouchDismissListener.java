/*
 * On any touch, hides the AccountListFragment's popup and returns true, which consumes the event
 * so the view does not handle it further.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public class TouchDismissListener implements View.OnTouchListener {
    public final AccountListFragment presenter;

    public TouchDismissListener(AccountListFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.presenter.hidePopup();
        return true;
    }
}
