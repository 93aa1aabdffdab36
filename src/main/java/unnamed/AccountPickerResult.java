package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Hands the BestSign device chosen in the picker (request 2101) to the voucher summary's model;
 * a cancelled picker hands on none.
 */
public class AccountPickerResult implements Runnable {
    public final VoucherSummaryFragment fragment;
    public final int resultCode;
    public final Intent data;

    public AccountPickerResult(VoucherSummaryFragment fragment, int resultCode, Intent data) {
        this.fragment = fragment;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void run() {
        ParcelableController model = (ParcelableController) fragment.viewModel;
        OrderItem device = resultCode == Activity.RESULT_OK && data != null ? (OrderItem) data.getParcelableExtra("extraResult") : null;
        model.addListener(device);
    }
}
