/*
 * Shows the details of one purchased voucher. When extra state is restored, it reads a
 * VoucherConfirmation from the fragment arguments and fills the toolbar title, order info,
 * account, amount, serial and HTML hint texts. Sections are shown or hidden by three checks:
 * whether a redeem URL exists, whether the voucher is a gift, and whether the debited amount is
 * lower than the voucher amount. Back presses are tracked as an event before the result of
 * isSyncProgressFragment is returned.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;

public class VoucherConfirmationFragment extends BaseFragment {
    public static final int NONE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.layoutResId = R.layout.fragment_voucher_confirmation;
    }


    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        // The arguments must hold a VoucherConfirmation under VOUCHER_CONFIRMATION, the key
        // VoucherFAMessage uses when it opens this screen.
        Bundle bundle = getArguments();
        final VoucherConfirmation voucher = bundle.getParcelable("VOUCHER_CONFIRMATION");
        Toolbar voucherToolbar = this.findTypedViewInRoot(R.id.voucherDetailToolbar);
        voucherToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The back arrow in the toolbar gets its own listener, separate from onBackPressed.
        voucherToolbar.setNavigationOnClickListener(new VoucherBackClickListener(this));
        TextView toolbarTitle = this.findTypedViewInRoot(R.id.detailToolbarTitle);
        toolbarTitle.setText(this.getString(R.string.msg_voucher_title, voucher.productName));
        TextView orderInfo = this.findTypedViewInRoot(R.id.order_info);
        TextView hintRedeem = this.findTypedViewInRoot(R.id.hint_redeem);
        TextView hintPurchase = this.findTypedViewInRoot(R.id.hint_purchase);
        View hintPurchaseLayout = findTypedViewInRoot(R.id.hint_purchase_layout);
        TextView accountType = this.findTypedViewInRoot(R.id.accounttype);
        TextView accountIban = this.findTypedViewInRoot(R.id.iban);
        TextView voucherKindLabel = this.findTypedViewInRoot(R.id.voucherkind);
        TextView amountLabel = this.findTypedViewInRoot(R.id.amount);
        TextView debitLabel = this.findTypedViewInRoot(R.id.debit_label);
        TextView debitAmount = this.findTypedViewInRoot(R.id.debit);
        View debitLayout = findTypedViewInRoot(R.id.debit_layout);
        TextView giftLabel = this.findTypedViewInRoot(R.id.gift_label);
        TextView giftReceiver = this.findTypedViewInRoot(R.id.gift_receiver);
        View giftReceiverLayout = findTypedViewInRoot(R.id.gift_receiver_layout);
        TextView serialLabel = this.findTypedViewInRoot(R.id.serial_number);
        TextView hintRedeem2 = this.findTypedViewInRoot(R.id.hint_redeem_2);
        View hintRedeem2Layout = findTypedViewInRoot(R.id.hint_redeem_layout);
        TextView hintLegal = this.findTypedViewInRoot(R.id.hint_legal);
        // Fills the order info from a string resource referenced by a raw id, with the product
        // name and the voucher code.
        orderInfo.setText(this.getString(2131822147, voucher.productName, voucher.code));
        if (TextUtils.isEmpty(voucher.accountType)) {
            // A voucher without an account type gets one from the account found by its IBAN. The
            // value is written back into the voucher object before it is displayed.
            voucher.accountType = App.get(AccountRepository.class).findByIban(voucher.iban).getKontotyp();
        }

        accountType.setText(voucher.accountType);
        accountIban.setText(this.getString(R.string.formular_confirmation_iban, voucher.iban));
        voucherKindLabel.setText(this.getString(R.string.msg_voucher_kind, voucher.productName));
        amountLabel.setText(this.getString(R.string.msg_voucher_amount, AmountFormatter.formatEuroNbsp(voucher.amount)));
        serialLabel.setText(voucher.serial);
        // The hint texts are parsed as HTML, and LinkMovementMethod makes any links in them
        // clickable.
        Spanned redeemInfoText = Html.fromHtml(voucher.hintRedeem);
        hintRedeem2.setText(redeemInfoText);
        hintRedeem2.setMovementMethod(LinkMovementMethod.getInstance());
        Spanned legalInfoText = Html.fromHtml(voucher.hintLegal);
        hintLegal.setText(legalInfoText);
        hintLegal.setMovementMethod(LinkMovementMethod.getInstance());
        // Only with a redeem URL does the redeem hint become clickable, opening the URL and
        // tracking an event. Without one the hint is hidden.
        if (!TextUtils.isEmpty(voucher.redeemUrl)) {
            hintRedeem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.openUrl(VoucherConfirmationFragment.this.getActivity(), voucher.redeemUrl);
                    EventTracker.getInstance().trackSimpleEvent("Voucher message details redemption");
                }
            });
        } else {
            hintRedeem.setVisibility(View.GONE);
        }

        if (voucher.isGift()) {
            // For gifts, the <SERIALNUMBER> placeholder in the purchase hint is replaced by the
            // serial before HTML parsing. The receiver email is shown and the second redeem hint
            // and its layout are hidden.
            String purchaseHintText = voucher.hintPurchase.replaceAll("<SERIALNUMBER>", voucher.serial);
            Spanned formattedPurchaseHint = Html.fromHtml(purchaseHintText);
            hintPurchase.setText(formattedPurchaseHint);
            giftReceiver.setText(voucher.giftEmail);
            hintRedeem2.setVisibility(View.GONE);
            hintRedeem2Layout.setVisibility(View.GONE);
        } else {
            // Non-gift vouchers hide every purchase-hint and gift-receiver view instead.
            hintPurchase.setVisibility(View.GONE);
            giftLabel.setVisibility(View.GONE);
            giftReceiver.setVisibility(View.GONE);
            giftReceiverLayout.setVisibility(View.GONE);
            hintPurchaseLayout.setVisibility(View.GONE);
        }

        // The debit row appears only when less was debited than the voucher is worth. With
        // debitAmount 20 and amount 25 it shows 20; with equal or higher values all three debit
        // views are hidden.
        if (voucher.debitAmount < voucher.amount) {
            debitAmount.setText(this.getString(R.string.msg_voucher_amount, AmountFormatter.formatEuroNbsp(voucher.debitAmount)));
        } else {
            debitLabel.setVisibility(View.GONE);
            debitAmount.setVisibility(View.GONE);
            debitLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The event is tracked on every back press, whatever isSyncProgressFragment returns.
        EventTracker.getInstance().trackSimpleEvent("Voucher message detail back");
        return isSyncProgressFragment();
    }
}
