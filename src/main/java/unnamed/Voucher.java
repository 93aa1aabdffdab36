/*
 * Parcelable value object describing a voucher offer: ten text fields, two tri-state Boolean flags
 * and a nested VoucherDetails. equals, hashCode and toString cover all thirteen fields.
 * writeToParcel and the Parcel constructor use the same field order, and both must be changed
 * together when a field is added or moved. CREATOR lets Android rebuild instances and arrays from
 * a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class Voucher implements Parcelable {
    /**
     * All fields are public and mutable, and hashCode depends on every one, so a Voucher used as a
     * map key or set element must not be changed afterwards.
     */
    public String headline;

    public String picturePath;
    public String picturePathDetailBig;
    public String picturePathDetailStd;
    public String picturePathListBig;
    public String picturePathListStd;

    public String productId;
    public String productName;
    public String provider;

    public String subheadline;
    /**
     * Boxed, so each flag can be null as well as true or false; the parcel code keeps that third
     * state.
     */
    public Boolean themeVoucher;
    public Boolean themeVoucherEnabled;

    public VoucherDetails voucherDetails;

    /**
     * Stores every argument as given, without checks; voucherDetails is kept by reference, so
     * later changes to that object show up here.
     */
    public Voucher(String headline, String picturePath, String picturePathDetailBig,
                   String picturePathDetailStd, String picturePathListBig, String picturePathListStd,
                   String productId, String productName, String provider, String subheadline,
                   Boolean themeVoucher, Boolean themeVoucherEnabled, VoucherDetails voucherDetails) {
        this.headline = headline;
        this.picturePath = picturePath;
        this.picturePathDetailBig = picturePathDetailBig;
        this.picturePathDetailStd = picturePathDetailStd;
        this.picturePathListBig = picturePathListBig;
        this.picturePathListStd = picturePathListStd;
        this.productId = productId;
        this.productName = productName;
        this.provider = provider;
        this.subheadline = subheadline;
        this.themeVoucher = themeVoucher;
        this.themeVoucherEnabled = themeVoucherEnabled;
        this.voucherDetails = voucherDetails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only an object of exactly this class can be equal; a subclass instance never matches,
        // because getClass is compared rather than instanceof.
        if (o == null || Voucher.class != o.getClass()) return false;

        Voucher voucher = (Voucher) o;

        // Each field pair matches when both are null or equals holds, and the first field that
        // differs ends the check.
        if (headline != null ? !headline.equals(voucher.headline) : voucher.headline != null)
            return false;
        if (picturePath != null ? !picturePath.equals(voucher.picturePath) : voucher.picturePath != null)
            return false;
        if (picturePathDetailBig != null ? !picturePathDetailBig.equals(voucher.picturePathDetailBig) : voucher.picturePathDetailBig != null)
            return false;
        if (picturePathDetailStd != null ? !picturePathDetailStd.equals(voucher.picturePathDetailStd) : voucher.picturePathDetailStd != null)
            return false;
        if (picturePathListBig != null ? !picturePathListBig.equals(voucher.picturePathListBig) : voucher.picturePathListBig != null)
            return false;
        if (picturePathListStd != null ? !picturePathListStd.equals(voucher.picturePathListStd) : voucher.picturePathListStd != null)
            return false;
        if (productId != null ? !productId.equals(voucher.productId) : voucher.productId != null)
            return false;
        if (productName != null ? !productName.equals(voucher.productName) : voucher.productName != null)
            return false;
        if (provider != null ? !provider.equals(voucher.provider) : voucher.provider != null)
            return false;
        if (subheadline != null ? !subheadline.equals(voucher.subheadline) : voucher.subheadline != null)
            return false;
        if (themeVoucher != null ? !themeVoucher.equals(voucher.themeVoucher) : voucher.themeVoucher != null)
            return false;
        if (themeVoucherEnabled != null ? !themeVoucherEnabled.equals(voucher.themeVoucherEnabled) : voucher.themeVoucherEnabled != null)
            return false;
        // voucherDetails is compared with its own equals, so deep equality depends on
        // VoucherDetails.
        return voucherDetails != null ? voucherDetails.equals(voucher.voucherDetails) : voucher.voucherDetails == null;
    }

    @Override
    public int hashCode() {
        // A null field counts as 0; each step multiplies by 31 and adds the next hash, wrapping on
        // int overflow. With only headline set, the result is its hash times 31 to the twelfth
        // power.
        int result = headline != null ? headline.hashCode() : 0;
        result = 31 * result + (picturePath != null ? picturePath.hashCode() : 0);
        result = 31 * result + (picturePathDetailBig != null ? picturePathDetailBig.hashCode() : 0);
        result = 31 * result + (picturePathDetailStd != null ? picturePathDetailStd.hashCode() : 0);
        result = 31 * result + (picturePathListBig != null ? picturePathListBig.hashCode() : 0);
        result = 31 * result + (picturePathListStd != null ? picturePathListStd.hashCode() : 0);
        result = 31 * result + (productId != null ? productId.hashCode() : 0);
        result = 31 * result + (productName != null ? productName.hashCode() : 0);
        result = 31 * result + (provider != null ? provider.hashCode() : 0);
        result = 31 * result + (subheadline != null ? subheadline.hashCode() : 0);
        result = 31 * result + (themeVoucher != null ? themeVoucher.hashCode() : 0);
        result = 31 * result + (themeVoucherEnabled != null ? themeVoucherEnabled.hashCode() : 0);
        result = 31 * result + (voucherDetails != null ? voucherDetails.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // String fields appear inside single quotes, while the two flags and the details are
        // appended bare, so a null prints as null.
        return "Voucher{" +
                "headline='" + headline + '\'' +
                ", picturePath='" + picturePath + '\'' +
                ", picturePathDetailBig='" + picturePathDetailBig + '\'' +
                ", picturePathDetailStd='" + picturePathDetailStd + '\'' +
                ", picturePathListBig='" + picturePathListBig + '\'' +
                ", picturePathListStd='" + picturePathListStd + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", provider='" + provider + '\'' +
                ", subheadline='" + subheadline + '\'' +
                ", themeVoucher=" + themeVoucher +
                ", themeVoucher=" + themeVoucherEnabled +
                ", voucherDetails=" + voucherDetails +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and the matching readString returns null, so unset text fields
        // survive the round trip.
        dest.writeString(headline);
        dest.writeString(picturePath);
        dest.writeString(picturePathDetailBig);
        dest.writeString(picturePathDetailStd);
        dest.writeString(picturePathListBig);
        dest.writeString(picturePathListStd);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(provider);
        dest.writeString(subheadline);
        // 0 = null, 1 = true, 2 = false
        dest.writeByte((byte) (themeVoucher == null ? 0 : themeVoucher ? 1 : 2));
        // Uses the same three-value encoding as the flag above, so null, true and false all come
        // back unchanged.
        dest.writeByte((byte) (themeVoucherEnabled == null ? 0 : themeVoucherEnabled ? 1 : 2));
        // A null voucherDetails is written as a null marker and read back as null.
        dest.writeParcelable(voucherDetails, flags);
    }

    /**
     * Must read in exactly the order writeToParcel writes: ten strings, two flag bytes, then the
     * details.
     */
    public Voucher(Parcel in) {
        this.headline = in.readString();
        this.picturePath = in.readString();
        this.picturePathDetailBig = in.readString();
        this.picturePathDetailStd = in.readString();
        this.picturePathListBig = in.readString();
        this.picturePathListStd = in.readString();
        this.productId = in.readString();
        this.productName = in.readString();
        this.provider = in.readString();
        this.subheadline = in.readString();
        final byte tmpThemeVoucher = in.readByte();
        // 0 decodes to null, 1 to true, and any other byte, including 2, to false.
        this.themeVoucher = tmpThemeVoucher == 0 ? null : (tmpThemeVoucher == 1);
        final byte tmpThemeVoucherEnabled = in.readByte();
        this.themeVoucherEnabled = tmpThemeVoucherEnabled == 0 ? null : (tmpThemeVoucherEnabled == 1);
        // The class loader of VoucherDetails is passed so that the nested parcelable class can be
        // found while unmarshalling.
        this.voucherDetails = in.readParcelable(VoucherDetails.class.getClassLoader());
    }

    /**
     * Static field the Android framework requires to recreate Voucher objects and arrays from a
     * Parcel.
     */
    public static final Creator<Voucher> CREATOR = new Creator<Voucher>() {
        @Override
        public Voucher createFromParcel(Parcel source) {
            return new Voucher(source);
        }

        @Override
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };
}
