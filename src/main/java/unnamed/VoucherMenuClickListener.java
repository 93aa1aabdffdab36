/*
 * Toolbar menu handler for the voucher detail screen. For the info item it builds a VoucherInfo
 * from the fragment's VOUCHER_DETAILS argument, opens VoucherInfoFragment in a title-less host
 * activity and records a tracking event. Every item, including the info item, is then passed to
 * the fragment's onOptionsItemSelected, and that result is returned.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;

public class VoucherMenuClickListener implements Toolbar.OnMenuItemClickListener {
    public final VoucherDetailFragment fragment;

    public VoucherMenuClickListener(final VoucherDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.voucher_info) {
            Voucher voucher = fragment.getArguments().getParcelable("VOUCHER_DETAILS");
            Context context = fragment.getContext();
            VoucherHelper helper = new VoucherHelper();
            // The VOUCHER_DETAILS argument and its voucherDetails must be present, since their
            // fields are read directly here.
            VoucherInfo info = new VoucherInfo(voucher.provider, voucher.voucherDetails.hintContractPartner, voucher.themeVoucherEnabled, voucher.voucherDetails.pathPartnerLogos);
            Bundle bundle = new Bundle();
            bundle.putParcelable("EXTRA_VOUCHER_INFO", info);
            context.startActivity(SingleFragmentHostNoTitleActivity.createIntent(context, VoucherInfoFragment.class, bundle));
            EventTracker.getInstance().trackSimpleEvent("Voucher information");
        }
        // This runs after the info branch too, so the fragment sees every click and decides the
        // return value.
        return fragment.onOptionsItemSelected(menuItem);
    }
}
