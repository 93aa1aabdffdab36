/*
 * Holds one voucher product as public mutable fields. These are its texts, partner logo paths, age
 * limit, voucher variants, gift and theme flags, and custom amount range. equals and hashCode
 * cover all 20 fields with null-safe comparisons, so two instances with the same content match.
 * The object moves between Android components as a Parcel, which carries no field names, so
 * writeToParcel and the Parcel constructor must list the fields in exactly the same order. The
 * nullable Boolean flags are written as one byte each so that null stays distinct from false.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The "filling" of a product.
 */
public class VoucherDetails implements Parcelable {
    public String productId;
    public String provider;
    public String productName;
    public String headline;
    public String subheadline;
    public String descriptionShort;
    public String hintContractPartner;
    public String hintLegal;
    public String hintSupport;
    public String hintPurchase;
    public String hintPaymentRecipient;
    /**
     * Null by default. A null list survives the parcel round trip as null, because writeStringList
     * and createStringArrayList both handle null.
     */
    public List<String> pathPartnerLogos = null;
    public String minAge;
    public List<VoucherVariant> voucherVariants = null;
    /**
     * Has three states: null, true and false, and each state has its own parcel byte.
     */
    public Boolean allowedAsGift;
    /**
     * The custom amount bounds are strings, so equals compares them as text; "10" and "10.00"
     * count as different.
     */
    public String customAmountFrom;
    public String customAmountTo;
    public Boolean themeVoucher;
    public String hintRedeem;
    public String hintPurchaseGifting;

    /**
     * Stores every argument as given. The two lists are kept by reference, so later changes to a
     * caller's list show up in this object.
     */
    public VoucherDetails(String productId, String provider, String productName, String headline, String
            subheadline, String descriptionShort, String hintContractPartner, String hintLegal, String hintSupport,
                          String hintPurchase, String hintPaymentRecipient, List<String> pathPartnerLogos, String minAge, List<VoucherVariant> voucherVariants, Boolean allowedAsGift, String customAmountFrom, String customAmountTo, Boolean themeVoucher, String hintRedeem, String hintPurchaseGifting) {
        this.productId = productId;
        this.provider = provider;
        this.productName = productName;
        this.headline = headline;
        this.subheadline = subheadline;
        this.descriptionShort = descriptionShort;
        this.hintContractPartner = hintContractPartner;
        this.hintLegal = hintLegal;
        this.hintSupport = hintSupport;
        this.hintPurchase = hintPurchase;
        this.hintPaymentRecipient = hintPaymentRecipient;
        this.pathPartnerLogos = pathPartnerLogos;
        this.minAge = minAge;
        this.voucherVariants = voucherVariants;
        this.allowedAsGift = allowedAsGift;
        this.customAmountFrom = customAmountFrom;
        this.customAmountTo = customAmountTo;
        this.themeVoucher = themeVoucher;
        this.hintRedeem = hintRedeem;
        this.hintPurchaseGifting = hintPurchaseGifting;

    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class must match exactly, so a subclass instance never equals a VoucherDetails even
        // when all fields agree.
        if (o == null || VoucherDetails.class != o.getClass()) return false;

        VoucherDetails that = (VoucherDetails) o;

        // Each check treats two nulls as equal and a null against a value as different, and
        // returns false at the first mismatch.
        if (productId != null ? !productId.equals(that.productId) : that.productId != null) return false;
        if (provider != null ? !provider.equals(that.provider) : that.provider != null) return false;
        if (productName != null ? !productName.equals(that.productName) : that.productName != null) return false;
        if (headline != null ? !headline.equals(that.headline) : that.headline != null) return false;
        if (subheadline != null ? !subheadline.equals(that.subheadline) : that.subheadline != null) return false;
        if (descriptionShort != null ? !descriptionShort.equals(that.descriptionShort) : that.descriptionShort != null)
            return false;
        if (hintContractPartner != null ? !hintContractPartner.equals(that.hintContractPartner) : that.hintContractPartner != null)
            return false;
        if (hintLegal != null ? !hintLegal.equals(that.hintLegal) : that.hintLegal != null) return false;
        if (hintSupport != null ? !hintSupport.equals(that.hintSupport) : that.hintSupport != null) return false;
        if (hintPurchase != null ? !hintPurchase.equals(that.hintPurchase) : that.hintPurchase != null) return false;
        if (hintPaymentRecipient != null ? !hintPaymentRecipient.equals(that.hintPaymentRecipient) : that.hintPaymentRecipient != null)
            return false;
        // List equality goes element by element in order, so the same logo paths in another order
        // count as different.
        if (pathPartnerLogos != null ? !pathPartnerLogos.equals(that.pathPartnerLogos) : that.pathPartnerLogos != null)
            return false;
        if (minAge != null ? !minAge.equals(that.minAge) : that.minAge != null) return false;
        // Variant lists are compared through each element's VoucherVariant.equals.
        if (voucherVariants != null ? !voucherVariants.equals(that.voucherVariants) : that.voucherVariants != null)
            return false;
        if (allowedAsGift != null ? !allowedAsGift.equals(that.allowedAsGift) : that.allowedAsGift != null)
            return false;
        if (customAmountFrom != null ? !customAmountFrom.equals(that.customAmountFrom) : that.customAmountFrom != null)
            return false;
        if (customAmountTo != null ? !customAmountTo.equals(that.customAmountTo) : that.customAmountTo != null)
            return false;
        if (themeVoucher != null ? !themeVoucher.equals(that.themeVoucher) : that.themeVoucher != null) return false;
        if (hintRedeem != null ? !hintRedeem.equals(that.hintRedeem) : that.hintRedeem != null) return false;
        // Reached only when all earlier fields matched, so this last field alone decides the
        // result.
        return hintPurchaseGifting != null ? hintPurchaseGifting.equals(that.hintPurchaseGifting) : that.hintPurchaseGifting == null;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier hash over the same 20 fields in the same order as equals, so equal
        // objects get equal hashes; a null field adds 0. For example, productId "a" (hash 97) and
        // a null provider give 97 * 31 + 0 = 3007 after the second step.
        int result = productId != null ? productId.hashCode() : 0;
        result = 31 * result + (provider != null ? provider.hashCode() : 0);
        result = 31 * result + (productName != null ? productName.hashCode() : 0);
        result = 31 * result + (headline != null ? headline.hashCode() : 0);
        result = 31 * result + (subheadline != null ? subheadline.hashCode() : 0);
        result = 31 * result + (descriptionShort != null ? descriptionShort.hashCode() : 0);
        result = 31 * result + (hintContractPartner != null ? hintContractPartner.hashCode() : 0);
        result = 31 * result + (hintLegal != null ? hintLegal.hashCode() : 0);
        result = 31 * result + (hintSupport != null ? hintSupport.hashCode() : 0);
        result = 31 * result + (hintPurchase != null ? hintPurchase.hashCode() : 0);
        result = 31 * result + (hintPaymentRecipient != null ? hintPaymentRecipient.hashCode() : 0);
        result = 31 * result + (pathPartnerLogos != null ? pathPartnerLogos.hashCode() : 0);
        result = 31 * result + (minAge != null ? minAge.hashCode() : 0);
        result = 31 * result + (voucherVariants != null ? voucherVariants.hashCode() : 0);
        result = 31 * result + (allowedAsGift != null ? allowedAsGift.hashCode() : 0);
        result = 31 * result + (customAmountFrom != null ? customAmountFrom.hashCode() : 0);
        result = 31 * result + (customAmountTo != null ? customAmountTo.hashCode() : 0);
        result = 31 * result + (themeVoucher != null ? themeVoucher.hashCode() : 0);
        result = 31 * result + (hintRedeem != null ? hintRedeem.hashCode() : 0);
        result = 31 * result + (hintPurchaseGifting != null ? hintPurchaseGifting.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists appear through their own toString, and allowedAsGift is labelled isAllowedAsGift
        // in the output.
        return "VoucherDetails{" +
                "productId='" + productId + '\'' +
                ", provider='" + provider + '\'' +
                ", productName='" + productName + '\'' +
                ", headline='" + headline + '\'' +
                ", subheadline='" + subheadline + '\'' +
                ", descriptionShort='" + descriptionShort + '\'' +
                ", hintContractPartner='" + hintContractPartner + '\'' +
                ", hintLegal='" + hintLegal + '\'' +
                ", hintSupport='" + hintSupport + '\'' +
                ", hintPurchase='" + hintPurchase + '\'' +
                ", hintPaymentRecipient='" + hintPaymentRecipient + '\'' +
                ", pathPartnerLogos=" + pathPartnerLogos +
                ", minAge='" + minAge + '\'' +
                ", voucherVariants=" + voucherVariants +
                ", isAllowedAsGift=" + allowedAsGift +
                ", customAmountFrom='" + customAmountFrom + '\'' +
                ", customAmountTo='" + customAmountTo + '\'' +
                ", themeVoucher=" + themeVoucher +
                ", hintRedeem='" + hintRedeem + '\'' +
                ", hintPurchaseGifting='" + hintPurchaseGifting + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format, and the Parcel constructor reads in exactly this
        // order.
        dest.writeString(this.productId);
        dest.writeString(this.provider);
        dest.writeString(this.productName);
        dest.writeString(this.headline);
        dest.writeString(this.subheadline);
        dest.writeString(this.descriptionShort);
        dest.writeString(this.hintContractPartner);
        dest.writeString(this.hintLegal);
        dest.writeString(this.hintSupport);
        dest.writeString(this.hintPurchase);
        dest.writeString(this.hintPaymentRecipient);
        dest.writeStringList(this.pathPartnerLogos);
        dest.writeString(this.minAge);
        // Each variant is written by its own writeToParcel, so the variant format becomes part of
        // this one.
        dest.writeTypedList(this.voucherVariants);
        // Maps null to 0, true to 1 and false to 2.
        dest.writeByte((byte) (allowedAsGift == null ? 0 : allowedAsGift ? 1 : 2));
        dest.writeString(this.customAmountFrom);
        dest.writeString(this.customAmountTo);
        // Same three-state byte mapping as allowedAsGift.
        dest.writeByte((byte) (themeVoucher == null ? 0 : themeVoucher ? 1 : 2));
        dest.writeString(this.hintRedeem);
        dest.writeString(this.hintPurchaseGifting);
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor and allocate
     * typed arrays of them.
     */
    public static final Parcelable.Creator<VoucherDetails> CREATOR = new Parcelable.Creator<VoucherDetails>() {
        @Override
        public VoucherDetails createFromParcel(Parcel source) {return new VoucherDetails(source);}

        @Override
        public VoucherDetails[] newArray(int size) {return new VoucherDetails[size];}
    };

    /**
     * Reads the fields in the order writeToParcel wrote them. Adding or moving a field on only one
     * side shifts every later read.
     */
    public VoucherDetails(Parcel in) {
        this.productId = in.readString();
        this.provider = in.readString();
        this.productName = in.readString();
        this.headline = in.readString();
        this.subheadline = in.readString();
        this.descriptionShort = in.readString();
        this.hintContractPartner = in.readString();
        this.hintLegal = in.readString();
        this.hintSupport = in.readString();
        this.hintPurchase = in.readString();
        this.hintPaymentRecipient = in.readString();
        this.pathPartnerLogos = in.createStringArrayList();
        this.minAge = in.readString();
        // Rebuilds each element with VoucherVariant.CREATOR, matching writeTypedList on the write
        // side.
        this.voucherVariants = in.createTypedArrayList(VoucherVariant.CREATOR);
        byte tmpAllowedAsGift = in.readByte();
        // Decoding: 0 gives null, 1 gives true, and any other value, 2 included, gives false.
        this.allowedAsGift = tmpAllowedAsGift == 0 ? null : tmpAllowedAsGift == 1;
        this.customAmountFrom = in.readString();
        this.customAmountTo = in.readString();
        byte tmpThemeVoucher = in.readByte();
        // Same decoding as allowedAsGift; for example, a false themeVoucher is written as 2, and 2
        // == 1 is false, so it reads back as false.
        this.themeVoucher = tmpThemeVoucher == 0 ? null : tmpThemeVoucher == 1;
        this.hintRedeem = in.readString();
        this.hintPurchaseGifting = in.readString();
    }
}
