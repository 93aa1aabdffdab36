/*
 * Forwards every click on the view it is attached to into the presenter's action handler by
 * calling perform().
 */
package unnamed;

import android.view.View;

public class ButtonClickListener2 implements View.OnClickListener {
    public final ButtonPresenter presenter;

    public ButtonClickListener2(ButtonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.actionHandler.perform();
    }
}
