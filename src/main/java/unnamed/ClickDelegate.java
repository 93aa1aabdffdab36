/*
 * Click listener that closes the given fragment's popup whenever its view is clicked.
 */
package unnamed;

import android.view.View;

public class ClickDelegate implements View.OnClickListener {
    public final AccountListFragment controller;

    public ClickDelegate(AccountListFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.hidePopup();
    }
}
