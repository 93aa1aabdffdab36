package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Objects;

import de.welnezo.finanzassistent.model.VoucherPurchase;

/**
 * A bought voucher as its confirmation screens and message show it: product, amounts, code and
 * serial number, the hints, the account it was paid from and, for a gift, the recipient.
 */
public class VoucherConfirmation implements Parcelable {
    public static final Creator<VoucherConfirmation> CREATOR = new Creator<VoucherConfirmation>() {
        @Override
        public VoucherConfirmation createFromParcel(Parcel in) {
            return new VoucherConfirmation(in);
        }

        @Override
        public VoucherConfirmation[] newArray(int size) {
            return new VoucherConfirmation[size];
        }
    };

    public final String productId;
    public final String productName;
    public final String date;
    public final String time;
    public final double amount;
    public final double debitAmount;
    public final String code;
    public final String serial;
    public final String hintPurchase;
    public final String hintRedeem;
    public final String hintLegal;
    public final String redeemUrl;
    public final String iban;
    public final String giftEmail;
    public final boolean gift;
    /** The account's type; looked up from the IBAN when first shown. */
    public String accountType;

    public VoucherConfirmation(VoucherPurchase purchase) {
        Date purchaseTime = purchase.getPurchaseTime() != null ? purchase.getPurchaseTime() : new Date();
        productId = purchase.getProductId();
        productName = purchase.getProductName();
        date = DateUtils2.format(purchaseTime, "dd.MM.yyyy");
        time = DateUtils2.format(purchaseTime, "HH:mm");
        amount = purchase.getAmount() != null ? purchase.getAmount() : 0d;
        debitAmount = purchase.getDebitAmount() != null ? purchase.getDebitAmount() : amount;
        code = purchase.getVouchercode();
        serial = purchase.getSerialnumber();
        hintPurchase = purchase.getHintPurchase();
        hintRedeem = purchase.getHintRedeem();
        hintLegal = purchase.getHintLegal();
        redeemUrl = purchase.getRedeemUrl();
        iban = purchase.getIban();
        giftEmail = purchase.getGiftRecipient();
        gift = Boolean.TRUE.equals(purchase.getIsGift());
    }

    public VoucherConfirmation(Parcel in) {
        productId = in.readString();
        productName = in.readString();
        date = in.readString();
        time = in.readString();
        amount = in.readDouble();
        debitAmount = in.readDouble();
        code = in.readString();
        serial = in.readString();
        hintPurchase = in.readString();
        hintRedeem = in.readString();
        hintLegal = in.readString();
        redeemUrl = in.readString();
        iban = in.readString();
        giftEmail = in.readString();
        gift = in.readByte() != 0;
        accountType = in.readString();
    }

    public boolean isGift() {
        return gift;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeDouble(amount);
        dest.writeDouble(debitAmount);
        dest.writeString(code);
        dest.writeString(serial);
        dest.writeString(hintPurchase);
        dest.writeString(hintRedeem);
        dest.writeString(hintLegal);
        dest.writeString(redeemUrl);
        dest.writeString(iban);
        dest.writeString(giftEmail);
        dest.writeByte((byte) (gift ? 1 : 0));
        dest.writeString(accountType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VoucherConfirmation))
            return false;
        VoucherConfirmation that = (VoucherConfirmation) o;
        return amount == that.amount && gift == that.gift && Objects.equals(productName, that.productName)
                && Objects.equals(serial, that.serial) && Objects.equals(code, that.code) && Objects.equals(iban, that.iban);
    }

    @Override
    public int hashCode() {
        return Objects.hash(productName, amount, gift, serial, code, iban);
    }
}
