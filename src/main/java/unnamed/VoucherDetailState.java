/*
 * Immutable, parcelable state for a voucher detail screen. Each instance holds a state code, an
 * error flag and message, the entered custom amount, the voucher and chosen variant, a discount
 * case code, three display texts and a gift-flow flag. New states come from the Transitions
 * helpers, which copy every field and change only a few, so callers replace the whole object
 * rather than mutating it. equals, hashCode and the parcel methods all cover the same eleven
 * fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class VoucherDetailState implements Parcelable {
    public static final Parcelable.Creator<VoucherDetailState> CREATOR = new Parcelable.Creator<VoucherDetailState>() {
        @Override
        public VoucherDetailState createFromParcel(Parcel parcel) {
            return new VoucherDetailState(parcel);
        }

        @Override
        public VoucherDetailState[] newArray(int size) {
            return new VoucherDetailState[size];
        }
    };
    public final String customAmount;
    public final String disclaimerText;
    public final String discountText;
    public final String errorMsg;
    public final String flagText;
    public final boolean giftFlow;
    public final Voucher voucher;
    public final boolean error;
    /**
     * Int code for the screen state. It is parceled as a name via MiscUtils and hashed through
     * Bits.enumHash, with 0 hashing to 0.
     */
    public final int stateName;
    /**
     * Int code for the discount case, handled like stateName: written as a name, read back by
     * name, and 0 hashes to 0.
     */
    public final int caseDiscount;
    public final VoucherVariant selectedVariant;

    /**
     * Each helper copies the given state and sets a new state code. Only withError sets the error
     * flag and a message; the others reset error to false and the message to null.
     */
    public static class Transitions {
        /**
         * Replaces only the custom amount, under state code 2.
         */
        public static VoucherDetailState withCustomAmount(VoucherDetailState state, String customAmount) {
            return new VoucherDetailState(2, false, null, customAmount, state.voucher, state.selectedVariant, state.caseDiscount, state.discountText, state.flagText, state.disclaimerText, state.giftFlow);
        }

        /**
         * Replaces the disclaimer text and gift-flow flag, under state code 5.
         */
        public static VoucherDetailState withDisclaimer(VoucherDetailState state, String disclaimerText, boolean giftFlow) {
            return new VoucherDetailState(5, false, null, state.customAmount, state.voucher, state.selectedVariant, state.caseDiscount, state.discountText, state.flagText, disclaimerText, giftFlow);
        }

        /**
         * Keeps every other field, so the entered amount and selections survive an error; state
         * code 7.
         */
        public static VoucherDetailState withError(VoucherDetailState state, String errorMsg) {
            return new VoucherDetailState(7, true, errorMsg, state.customAmount, state.voucher, state.selectedVariant, state.caseDiscount, state.discountText, state.flagText, state.disclaimerText, state.giftFlow);
        }

        /**
         * Changes nothing but the state code, set to 6, and clears any error.
         */
        public static VoucherDetailState withFinalState(VoucherDetailState state) {
            return new VoucherDetailState(6, false, null, state.customAmount, state.voucher, state.selectedVariant, state.caseDiscount, state.discountText, state.flagText, state.disclaimerText, state.giftFlow);
        }
    }

    /**
     * Assigns every field as given without checks, so nulls are stored as they are.
     */
    public VoucherDetailState(int stateName, boolean error, String errorMsg, String customAmount, Voucher voucher, VoucherVariant selectedVariant, int caseDiscount, String discountText, String flagText, String disclaimerText, boolean giftFlow) {
        this.error = error;
        this.stateName = stateName;
        this.errorMsg = errorMsg;
        this.customAmount = customAmount;
        this.voucher = voucher;
        this.selectedVariant = selectedVariant;
        this.caseDiscount = caseDiscount;
        this.discountText = discountText;
        this.flagText = flagText;
        this.disclaimerText = disclaimerText;
        this.giftFlow = giftFlow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Matches only the exact same class. Primitive fields are compared first, then each object
     * field, two nulls counting as equal; voucher and variant rely on their own equals.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || VoucherDetailState.class != obj.getClass()) {
            return false;
        }
        VoucherDetailState voucherDetailState = (VoucherDetailState) obj;
        if (this.error != voucherDetailState.error || this.giftFlow != voucherDetailState.giftFlow || this.stateName != voucherDetailState.stateName) {
            return false;
        }
        String errorMsg = this.errorMsg;
        if (errorMsg == null ? voucherDetailState.errorMsg != null : !errorMsg.equals(voucherDetailState.errorMsg)) {
            return false;
        }
        String customAmount = this.customAmount;
        if (customAmount == null ? voucherDetailState.customAmount != null : !customAmount.equals(voucherDetailState.customAmount)) {
            return false;
        }
        Voucher voucher = this.voucher;
        if (voucher == null ? voucherDetailState.voucher != null : !voucher.equals(voucherDetailState.voucher)) {
            return false;
        }
        VoucherVariant voucherVariant = this.selectedVariant;
        if (voucherVariant == null ? voucherDetailState.selectedVariant != null : !voucherVariant.equals(voucherDetailState.selectedVariant)) {
            return false;
        }
        if (this.caseDiscount != voucherDetailState.caseDiscount) {
            return false;
        }
        String discountText = this.discountText;
        if (discountText == null ? voucherDetailState.discountText != null : !discountText.equals(voucherDetailState.discountText)) {
            return false;
        }
        String flagText = this.flagText;
        if (flagText == null ? voucherDetailState.flagText != null : !flagText.equals(voucherDetailState.flagText)) {
            return false;
        }
        String disclaimerText = this.disclaimerText;
        String otherDisclaimerText = voucherDetailState.disclaimerText;
        return disclaimerText != null ? disclaimerText.equals(otherDisclaimerText) : otherDisclaimerText == null;
    }

    /**
     * Folds the fields in constructor-argument order, multiplying by 31 after each step. Null
     * fields and zero codes add 0, and booleans add 1 or 0. It covers exactly the fields equals
     * compares, so equal states hash alike.
     */
    public int hashCode() {
        int stateName = this.stateName;
        int disclaimerHash = 0;
        int i4 = (((((stateName != 0 ? Bits.enumHash(stateName) : 0) * 31) + (this.error ? 1 : 0)) * 31) + (this.errorMsg != null ? this.errorMsg.hashCode() : 0)) * 31;
        String customAmount = this.customAmount;
        int hashCode = (i4 + (customAmount != null ? customAmount.hashCode() : 0)) * 31;
        Voucher voucher = this.voucher;
        int hashCode2 = (hashCode + (voucher != null ? voucher.hashCode() : 0)) * 31;
        VoucherVariant voucherVariant = this.selectedVariant;
        int hashCode3 = (hashCode2 + (voucherVariant != null ? voucherVariant.hashCode() : 0)) * 31;
        int caseDiscount = this.caseDiscount;
        int i6 = (hashCode3 + (caseDiscount != 0 ? Bits.enumHash(caseDiscount) : 0)) * 31;
        String discountText = this.discountText;
        int hashCode4 = (i6 + (discountText != null ? discountText.hashCode() : 0)) * 31;
        String flagText = this.flagText;
        int hashCode5 = (hashCode4 + (flagText != null ? flagText.hashCode() : 0)) * 31;
        String disclaimerText = this.disclaimerText;
        if (disclaimerText != null) {
            disclaimerHash = disclaimerText.hashCode();
        }
        return ((hashCode5 + disclaimerHash) * 31) + (this.giftFlow ? 1 : 0);
    }

    /**
     * Debug text that shows the voucher by its product id and the variant by its amount or null;
     * the codes go through their name helpers.
     */
    public String toString() {
        StringBuilder newBuilder = CategoryUiHelpers.newBuilder("VoucherDetailState{stateName=");
        newBuilder.append(MiscUtils.stateToNameOrNull(this.stateName));
        newBuilder.append(", error=");
        newBuilder.append(this.error);
        newBuilder.append(", errorMsg='");
        Asn1Utils.appendAll(newBuilder, this.errorMsg, '\'', ", customAmount='");
        Asn1Utils.appendAll(newBuilder, this.customAmount, '\'', ", voucher=");
        newBuilder.append(this.voucher.productId);
        newBuilder.append(", selectedVariant=");
        VoucherVariant voucherVariant = this.selectedVariant;
        newBuilder.append(voucherVariant == null ? "null" : voucherVariant.amount);
        newBuilder.append(", caseDiscount=");
        newBuilder.append(EnumStrings.discountCaseName(this.caseDiscount));
        newBuilder.append(", discountText='");
        Asn1Utils.appendAll(newBuilder, this.discountText, '\'', ", flagText=");
        newBuilder.append(this.flagText);
        newBuilder.append(", diclaimerText=");
        newBuilder.append(this.disclaimerText);
        newBuilder.append(", isGiftFlow=");
        newBuilder.append(this.giftFlow);
        newBuilder.append('}');
        return newBuilder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field order here must match the parcel constructor exactly. Booleans go out as bytes 1
        // or 0, and the two int codes go out as names rather than numbers.
        parcel.writeString(MiscUtils.stateToName(this.stateName));
        parcel.writeByte(this.error ? (byte) 1 : (byte) 0);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.customAmount);
        parcel.writeParcelable(this.voucher, flags);
        parcel.writeParcelable(this.selectedVariant, flags);
        parcel.writeString(EnumStrings.discountName(this.caseDiscount));
        parcel.writeString(this.discountText);
        parcel.writeString(this.flagText);
        parcel.writeString(this.disclaimerText);
        parcel.writeByte(this.giftFlow ? (byte) 1 : (byte) 0);
    }

    public VoucherDetailState(Parcel parcel) {
        // Reads fields in the order writeToParcel wrote them. error treats any nonzero byte as
        // true, giftFlow only the byte 1; both agree for the 0 and 1 that writeToParcel produces.
        this.stateName = MiscUtils.nameToState(parcel.readString());
        this.error = parcel.readByte() != 0;
        this.errorMsg = parcel.readString();
        this.customAmount = parcel.readString();
        // Voucher and variant are unparceled with their own classes' loaders so their CREATORs can
        // be found.
        this.voucher = (Voucher) parcel.readParcelable(Voucher.class.getClassLoader());
        this.selectedVariant = (VoucherVariant) parcel.readParcelable(VoucherVariant.class.getClassLoader());
        this.caseDiscount = EnumStrings.discountCaseFromName(parcel.readString());
        this.discountText = parcel.readString();
        this.flagText = parcel.readString();
        this.disclaimerText = parcel.readString();
        this.giftFlow = parcel.readByte() == 1;
    }
}
