/*
 * Fragment that shows either a completed voucher purchase or a voucher message, built from a
 * VoucherConfirmation parcelable and a boolean flag in its arguments. onCreate only picks the
 * layout. onRestoreExtraState looks up the views, sets the toolbar icon and headline, and fills in
 * date, product, purchase, redeem and legal hints, parsing the hints as HTML with clickable links.
 * It finishes by showing either the plain code or a tappable redeem line that opens the redeem
 * URL.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import de.welnezo.finanzassistent.core.BaseFragment;

public class VoucherConfirmationFragment2 extends BaseFragment {

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        // Precondition: the arguments must be set and contain VOUCHER_CONFIRMATION, because a
        // missing voucher makes the field reads below throw NullPointerException.
        Bundle args = getArguments();
        final VoucherConfirmation voucher = args.getParcelable("VOUCHER_CONFIRMATION");
        // VOUCHER_MESSAGE defaults to false, which gives the confirmation icon and text.
        boolean isMessage = args.getBoolean("VOUCHER_MESSAGE", false);

        final Toolbar mActionBar = findTypedViewInRoot(R.id.voucher_confirmation_toolbar);
        TextView success = findTypedViewInRoot(R.id.voucher_confirmation_success);

        if (isMessage) {
            mActionBar.setNavigationIcon(R.drawable.ic_info);
            success.setText(getString(R.string.voucher_message_info, voucher.productName));
        } else {
            mActionBar.setNavigationIcon(R.drawable.ic_checkmark_green_big);
            success.setText(R.string.voucher_confirmation_success);
        }
        mActionBar.setNavigationOnClickListener(new ActionClickListener(this));

        TextView date = findTypedViewInRoot(R.id.voucher_date);
        TextView productInfo = findTypedViewInRoot(R.id.voucher_product_code);
        TextView code = findTypedViewInRoot(R.id.voucher_code);
        TextView redeemCode = findTypedViewInRoot(R.id.voucher_redeem_code);
        TextView redeemHint = findTypedViewInRoot(R.id.voucher_redeem_code_hint);
        View redeemProgress = findTypedViewInRoot(R.id.voucher_redeem_progress);
        TextView purchaseHint = findTypedViewInRoot(R.id.voucher_purchase_hint);
        findTypedViewInRoot(R.id.voucher_purchase_progress);
        TextView hint = findTypedViewInRoot(R.id.voucher_hint);

        // render data
        date.setText(getString(R.string.voucher_date_time, voucher.date, voucher.time));
        productInfo.setText(getString(R.string.voucher_label, voucher.productName, AmountFormatter.formatEuroNbsp(voucher.amount)));

        // Every <SERIALNUMBER> placeholder in the purchase hint is replaced by the voucher's
        // serial before the hint is parsed as HTML.
        purchaseHint.setText(Html.<Html>fromHtml(voucher.hintPurchase.replaceAll("<SERIALNUMBER>", voucher.serial)));
        // LinkMovementMethod makes the links from the parsed HTML respond to taps. The redeem and
        // legal hints use it the same way.
        purchaseHint.setMovementMethod(LinkMovementMethod.getInstance());

        // only show redeem code if not gift
        if (voucher.isGift()) {
            // Gifts hide the redeem hint and its progress view. Otherwise both keep the visibility
            // the layout gives them.
            redeemHint.setVisibility(View.GONE);
            redeemProgress.setVisibility(View.GONE);
        } else {
            redeemHint.setText(Html.fromHtml(voucher.hintRedeem));
            redeemHint.setMovementMethod(LinkMovementMethod.getInstance());
        }

        hint.setText(Html.fromHtml(voucher.hintLegal));
        hint.setMovementMethod(LinkMovementMethod.getInstance());

        // The code label is built once and reused by both branches, either inside the redeem label
        // or as the plain code text.
        final String text = getString(R.string.voucher_code_label, voucher.productName, voucher.code);

        // A redeemUrl that is null or empty keeps the plain code visible. Any other value hides it
        // and shows the clickable redeem line.
        if(!TextUtils.isEmpty(voucher.redeemUrl)) {
            code.setVisibility(View.GONE);
            redeemCode.setVisibility(View.VISIBLE);
            redeemCode.setText(getString(R.string.voucher_redeem_label, text));
            redeemCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the URL through the hosting activity and then records a tracking event
                    // named Voucher redeem code.
                    AppHelper.openUrl(getActivity(), voucher.redeemUrl);
                    EventTracker.getInstance().trackSimpleEvent("Voucher redeem code");
                }
            });
        } else {
            redeemCode.setVisibility(View.GONE);
            code.setVisibility(View.VISIBLE);
            code.setText(text);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout resource is chosen here, and the views are looked up and filled in
        // onRestoreExtraState.
        this.layoutResId = R.layout.fragment_voucher_confirmation_2;
    }
}
