/*
 * Shows a voucher's order conditions and leads on to the order summary. startForVoucher packs the
 * voucher details into a Bundle and shows this fragment either in a dialog on tablets or in a host
 * activity otherwise, both with request code 2104. onRestoreExtraState reads those same keys back,
 * wires the toolbar, the acceptance switch and the order button, and fills in the disclaimer text.
 * The order button opens VoucherSummaryFragment for request 2103, and a matching result from it is
 * passed on before the host finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;

/**
 * Shows the voucher order conditions; the order button is only enabled
 * once the conditions have been accepted.
 */
public class VoucherDetailFragment2 extends BaseVoucherFragment {

    /**
     * Looked up in onRestoreExtraState; the disclaimer is set only when that lookup returns a
     * view.
     */
    public TextView disclaimerView;

    public static void startForVoucher(final BaseActivity activity,
                                       final Voucher voucher,
                                       final double amount,
                                       final double price,
                                       final boolean isGift,
                                       final ThreeStringParcel giftAddress,
                                       final String disclaimerText,
                                       final String discVersion)
    {
        // These key strings, spelling included, must match those read back in onRestoreExtraState;
        // EXTRA_CONTEXT carries discVersion.
        final Bundle voucherDetailsArgs = new Bundle();
        voucherDetailsArgs.putParcelable("VOUCHER_DETAILS", voucher);
        voucherDetailsArgs.putDouble("EXTRA_VOUCHER_AMOUNT", amount);
        voucherDetailsArgs.putDouble("EXTRA_VOUCHER_PRICE", price);
        voucherDetailsArgs.putBoolean("EXTRA_VOUCHER_GIFT", isGift);
        voucherDetailsArgs.putParcelable("EXTRA_VOUCHER_GIFTING_ADRESS", giftAddress);
        voucherDetailsArgs.putString("EXTRA_DISCLAIMER_TEXT", disclaimerText);
        voucherDetailsArgs.putString("EXTRA_CONTEXT", discVersion);

        // Tablets get a dialog that hosts this fragment class, and other devices get a full
        // activity; both carry the same arguments and request code.
        if (App.getService(ViewUtils.class).isTablet()) {
            final GeneralPurposeDialog2.Builder dialogBuilder = GeneralPurposeDialog2.newBuilder();
            dialogBuilder.redesign = true;
            dialogBuilder.requestCode = 2104;
            dialogBuilder.contentClass = (Class<BaseFragment>) (Class) VoucherDetailFragment2.class;
            dialogBuilder.contentArgs = voucherDetailsArgs;
            dialogBuilder.showDefault(activity.getSupportFragmentManager());
        } else {
            final Intent voucherDetailIntent = SingleFragmentHostNoTitleActivity.createIntent(activity,
                    VoucherDetailFragment2.class, voucherDetailsArgs);

            activity.startActivityForResult(voucherDetailIntent, 2104);
        }
    }

    @Override
    public void onRestoreExtraState(final Bundle savedInstanceState) {
        // The toolbar is set up only when isHostBusy() returns false; the rest of the setup runs
        // either way.
        if (!isHostBusy()) {
            final Toolbar toolbar = findTypedViewInRoot(R.id.toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_close_items);
            toolbar.setNavigationOnClickListener(new ClickForwarder(this));
            final TextView titleView = findTypedViewInRoot(R.id.toolbar_title);
            titleView.setText(R.string.voucher_shop_header);
            toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));
        }
        disclaimerView = findTypedViewInRoot(R.id.order_modal_disclaimer_content);
        final Button orderActionButton = findTypedViewInRoot(R.id.voucher_action_button);

        // The arguments are expected to carry every key written by startForVoucher.
        final Bundle arguments = getArguments();
        final Voucher voucher_item = arguments.getParcelable("VOUCHER_DETAILS");
        final double amount = arguments.getDouble("EXTRA_VOUCHER_AMOUNT");
        final double price = arguments.getDouble("EXTRA_VOUCHER_PRICE");
        final boolean isGift = arguments.getBoolean("EXTRA_VOUCHER_GIFT");
        final ThreeStringParcel giftAddress = arguments.getParcelable("EXTRA_VOUCHER_GIFTING_ADRESS");
        final String disclaimer = arguments.getString("EXTRA_DISCLAIMER_TEXT");
        final String discVersion = arguments.getString("EXTRA_CONTEXT");

        // The summary receives the same extras read above, except the disclaimer text, which stays
        // on this screen.
        orderActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final ComponentActivity activity = getActivity();
                final Bundle agbArgs = new Bundle();
                agbArgs.putDouble("EXTRA_VOUCHER_AMOUNT", amount);
                agbArgs.putDouble("EXTRA_VOUCHER_PRICE", price);
                agbArgs.putParcelable("VOUCHER_DETAILS", voucher_item);
                agbArgs.putBoolean("EXTRA_VOUCHER_GIFT", isGift);
                agbArgs.putParcelable("EXTRA_VOUCHER_GIFTING_ADRESS", giftAddress);
                agbArgs.putString("EXTRA_CONTEXT", discVersion);
                // Launched through the activity with request code 2103, the code that
                // onActivityResult checks for.
                activity.startActivityForResult(SingleFragmentHostNoTitleActivity.createIntent(activity,
                        VoucherSummaryFragment.class, agbArgs), 2103);
            }
        });

        final SwitchCompat allowAGB = findTypedViewInRoot(R.id.voucher_summary_allow_conditions);
        // The button's enabled state follows the switch on every change; before the first change,
        // it is not set here.
        allowAGB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    orderActionButton.setEnabled(true);
                } else {
                    orderActionButton.setEnabled(false);
                }
            }
        });

        if (disclaimerView != null) {
            // A null or empty disclaimer argument falls back to the guidelines string resource,
            // and both are rendered as HTML in legacy mode.
            if (!TextUtils.isEmpty(disclaimer)) {
                disclaimerView.setText(Html.fromHtml(disclaimer, Html.FROM_HTML_MODE_LEGACY));
            } else {
                disclaimerView.setText(Html.fromHtml(getString(R.string.voucher_detail_guidelines), Html.FROM_HTML_MODE_LEGACY));
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result code leaves this screen open.
        if (requestCode == 2103) {
            if (resultCode == 2131822165) {
                // finish this fragment with the same result
                finishWithResult(2131822165, null);
                // The result is set before the host is finished.
                finishHost();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Tracked on every back press, before the base class decides whether the press is
        // consumed.
        EventTracker.getInstance().trackSimpleEvent("Voucher back AGB");
        return super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = R.layout.fragment_voucher_overview2;
        // A cancelled result is recorded at creation; the only other result set in this class is
        // the one in onActivityResult.
        deliverResult(Activity.RESULT_CANCELED, null);
    }
}
