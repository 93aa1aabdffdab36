/*
 * Click listener tied to a list position. Position 0 sets ApprovalAction.Primary on the holder's
 * events, and any other position sets Secondary.
 */
package unnamed;

import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {
    public final int position;
    public final ApprovalViewHolder presenter;

    public SettingsClickListener(ApprovalViewHolder ui, int position) {

        this.position = position;
        this.presenter = ui;

    }

    public final void onClick(View view) {

        // Every position other than 0, negative ones included, falls to the default branch.
        switch (this.position) {
            case 0:
                presenter.events.setValue(ApprovalAction.Primary.INSTANCE);
                return;
            default:
                presenter.events.setValue(ApprovalAction.Secondary.INSTANCE);
                return;
        }
    }
}
