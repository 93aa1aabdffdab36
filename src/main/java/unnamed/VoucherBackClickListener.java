/*
 * On click, logs a back-navigation analytics event and then closes the host of the voucher
 * confirmation screen given to the constructor.
 */
package unnamed;

import android.view.View;

public class VoucherBackClickListener implements View.OnClickListener {
    public final VoucherConfirmationFragment screen;

    public VoucherBackClickListener(VoucherConfirmationFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        EventTracker.getInstance().trackSimpleEvent("Voucher message detail back");
        screen.finishHost();
    }
}
