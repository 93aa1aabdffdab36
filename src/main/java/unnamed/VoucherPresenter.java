package unnamed;

import android.os.Parcelable;

/**
 * The model of the voucher detail screen (DiscountSelection): the chosen amount, its discount and
 * the terms that buying it goes on with.
 */
public interface VoucherPresenter extends Parcelable {
    BaseLiveData<VoucherDetailState> getState();

    /** A fixed amount was tapped; null clears the choice. */
    void applyDiscount(VoucherVariant variant);

    /** A free amount was typed. */
    void onAmountChanged(String amount);

    /** Loads the terms and then goes on to buying for oneself, or as a gift when giftFlow is set. */
    void load(boolean giftFlow);
}
