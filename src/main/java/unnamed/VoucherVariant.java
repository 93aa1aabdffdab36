/*
 * Holds one voucher variant as eight values, seven strings and a nullable Boolean, and carries it
 * through a Parcel. The Parcel constructor and writeToParcel must use the same field order, which
 * differs from the constructor order: discountPercentage goes seventh and isSalesCampaign last.
 * equals, hashCode and toString cover all eight fields, and each treats null as a value of its
 * own.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class VoucherVariant implements Parcelable {

    /**
     * Rebuilding goes through the Parcel constructor, so the read order is kept there.
     */
    public static final Creator<VoucherVariant> CREATOR = new Creator<VoucherVariant>() {
        @Override
        public VoucherVariant createFromParcel(Parcel in) {
            return new VoucherVariant(in);
        }

        @Override
        public VoucherVariant[] newArray(int size) {
            return new VoucherVariant[size];
        }
    };
    /**
     * All fields are public and mutable, so changing one while the object sits in a hash-based
     * collection changes its hashCode there.
     */
    public String ean;
    public String amount;
    public String price;
    public String picturePath;
    /**
     * A Boolean, so null is a third state; writeValue and readValue carry that null through the
     * Parcel.
     */
    public Boolean isSalesCampaign;
    public String discountPercentage;
    public String picturePathDetailBig;
    public String picturePathDetailStd;

    /**
     * Parameter order differs from the Parcel order: here the picture paths come before
     * isSalesCampaign and discountPercentage.
     */
    public VoucherVariant(String ean, String amount, String price, String picturePath, String picturePathDetailBig, String picturePathDetailStd, Boolean isSalesCampaign, String discountPercentage) {
        this.ean = ean;
        this.amount = amount;
        this.price = price;
        this.picturePath = picturePath;
        this.picturePathDetailBig = picturePathDetailBig;
        this.picturePathDetailStd = picturePathDetailStd;
        this.isSalesCampaign = isSalesCampaign;
        this.discountPercentage = discountPercentage;
    }

    /**
     * Reads seven strings and then the isSalesCampaign flag, which may be null, in
     * writeToParcel's order.
     */
    public VoucherVariant(Parcel in) {
        ean = in.readString();
        amount = in.readString();
        price = in.readString();
        picturePath = in.readString();
        picturePathDetailBig = in.readString();
        picturePathDetailStd = in.readString();
        discountPercentage = in.readString();
        // writeValue records the value's type, so readValue can give back either a Boolean or null
        // here.
        isSalesCampaign = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals a VoucherVariant.
        if (o == null || VoucherVariant.class != o.getClass()) return false;

        VoucherVariant voucherVariant = (VoucherVariant) o;

        // A field pair matches when both are null or both are equal, and the first mismatch
        // returns false.
        if (ean != null ? !ean.equals(voucherVariant.ean) : voucherVariant.ean != null)
            return false;
        if (amount != null ? !amount.equals(voucherVariant.amount) : voucherVariant.amount != null)
            return false;
        if (price != null ? !price.equals(voucherVariant.price) : voucherVariant.price != null)
            return false;
        if (picturePath != null ? !picturePath.equals(voucherVariant.picturePath) : voucherVariant.picturePath != null)
            return false;
        if (picturePathDetailBig != null ? !picturePathDetailBig.equals(voucherVariant.picturePathDetailBig) : voucherVariant.picturePathDetailBig != null)
            return false;
        if (picturePathDetailStd != null ? !picturePathDetailStd.equals(voucherVariant.picturePathDetailStd) : voucherVariant.picturePathDetailStd != null)
            return false;
        if (isSalesCampaign != null ? !isSalesCampaign.equals(voucherVariant.isSalesCampaign) : voucherVariant.isSalesCampaign != null)
            return false;
        // The last field's comparison is returned directly, so true needs all eight fields to
        // match.
        return discountPercentage != null ? discountPercentage.equals(voucherVariant.discountPercentage) : voucherVariant.discountPercentage == null;

    }

    @Override
    public int hashCode() {
        // Folds the same eight fields as equals with the factor 31, using 0 for null, so equal
        // objects hash alike. With every field null the result is 0.
        int result = ean != null ? ean.hashCode() : 0;
        result = 31 * result + (amount != null ? amount.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (picturePath != null ? picturePath.hashCode() : 0);
        result = 31 * result + (picturePathDetailBig != null ? picturePathDetailBig.hashCode() : 0);
        result = 31 * result + (picturePathDetailStd != null ? picturePathDetailStd.hashCode() : 0);
        result = 31 * result + (isSalesCampaign != null ? isSalesCampaign.hashCode() : 0);
        result = 31 * result + (discountPercentage != null ? discountPercentage.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and isSalesCampaign is printed bare; null fields
        // appear as null.
        return "VoucherVariant{" +
                "ean='" + ean + '\'' +
                ", amount='" + amount + '\'' +
                ", price='" + price + '\'' +
                ", picturePath='" + picturePath + '\'' +
                ", picturePathDetailBig='" + picturePathDetailBig + '\'' +
                ", picturePathDetailStd='" + picturePathDetailStd + '\'' +
                ", isSalesCampaign=" + isSalesCampaign +
                ", discountPercentage='" + discountPercentage + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(ean);
        out.writeString(amount);
        out.writeString(price);
        out.writeString(picturePath);
        out.writeString(picturePathDetailBig);
        out.writeString(picturePathDetailStd);
        // Written before isSalesCampaign, in the order the Parcel constructor reads them.
        out.writeString(discountPercentage);
        out.writeValue(isSalesCampaign);

    }
}
