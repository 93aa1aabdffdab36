/*
 * Immutable record of one depot position that can travel inside an Android Parcel. Its eight
 * string fields must be non-null. This is enforced at construction and again when each string is
 * read back from a parcel. writeToParcel and the Parcel constructor use the same field order, and
 * the nested Creator builds instances through that constructor. equals, hashCode and toString
 * cover all nine fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

public final class DepotPosition implements Parcelable {
    /**
     * The Parcelable machinery reads this field by name; the null argument selects the synthetic
     * constructor, which just calls the no-argument one.
     */
    public static final Creator CREATOR = new Creator(null);
    public final String accountNumber;
    public final String classification;
    public final String currency;
    public final String fullName;
    public final String isin;
    public final String name;
    public final String productType;
    public final double value;
    public final String wkn;

    public DepotPosition(String accountNumber, String name, String fullName, double value, String currency, String classification, String productType, String wkn, String isin) {
        // Each string parameter is checked with Intrinsics, which throws on null and reports the
        // given name; value is a primitive and needs no check.
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(fullName, "fullName");
        Intrinsics.checkNotNullParameter(currency, "currency");
        Intrinsics.checkNotNullParameter(classification, "classification");
        Intrinsics.checkNotNullParameter(productType, "productType");
        Intrinsics.checkNotNullParameter(wkn, "wkn");
        Intrinsics.checkNotNullParameter(isin, "isin");
        this.accountNumber = accountNumber;
        this.name = name;
        this.fullName = fullName;
        this.value = value;
        this.currency = currency;
        this.classification = classification;
        this.productType = productType;
        this.wkn = wkn;
        this.isin = isin;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        Intrinsics.checkNotNullParameter(dest, "parcel");
        // This order must match the reads in the Parcel constructor: accountNumber, name,
        // fullName, value, currency, classification, productType, wkn, isin. Moving one field on
        // either side shifts every later field.
        dest.writeString(this.accountNumber);
        dest.writeString(this.name);
        dest.writeString(this.fullName);
        dest.writeDouble(this.value);
        dest.writeString(this.currency);
        dest.writeString(this.classification);
        dest.writeString(this.productType);
        dest.writeString(this.wkn);
        dest.writeString(this.isin);
    }

    // Arguments are evaluated left to right, so the fields are read in parcel order
    public DepotPosition(android.os.Parcel parcel) {
        // checkParcel sits inside the first argument because this(...) must be the first
        // statement, so the null check cannot come before it as a separate line.
        this(readRequiredString(checkParcel(parcel)), readRequiredString(parcel), readRequiredString(parcel),
                parcel.readDouble(), readRequiredString(parcel), readRequiredString(parcel),
                readRequiredString(parcel), readRequiredString(parcel), readRequiredString(parcel));
    }

    private static Parcel checkParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        return parcel;
    }

    private static String readRequiredString(Parcel parcel) {
        String readString = parcel.readString();
        // A null string read from the parcel throws here, so the main constructor's checks are
        // never reached with null.
        Intrinsics.checkNotNullExpressionValue(readString, "parcel.readString()");
        return readString;
    }

    @Override
    public int describeContents() {
        // Zero flags: the parcel content holds no file descriptors.
        return 0;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DepotPosition)) {
            return false;
        }
        DepotPosition depotPosition = (DepotPosition) obj;
        if (!Intrinsics.areEqual(this.accountNumber, depotPosition.accountNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, depotPosition.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fullName, depotPosition.fullName)) {
            return false;
        }
        // value is compared by boxing to Double, so Double.equals applies: two NaN values count as
        // equal, while 0.0 and -0.0 do not.
        if (!Intrinsics.areEqual(Double.valueOf(this.value), Double.valueOf(depotPosition.value))) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currency, depotPosition.currency)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.classification, depotPosition.classification)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.productType, depotPosition.productType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.wkn, depotPosition.wkn)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.isin, depotPosition.isin)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Starts from accountNumber.hashCode() * 31. It then folds in name, fullName,
        // Double.hashCode(value), currency, classification, productType and wkn, in that order,
        // through StringUtils.computeHash with 31, and adds isin.hashCode() last. It reads the
        // same fields that equals compares.
        return this.isin.hashCode() + StringUtils.computeHash(this.wkn, StringUtils.computeHash(this.productType, StringUtils.computeHash(this.classification, StringUtils.computeHash(this.currency, (Double.hashCode(this.value) + StringUtils.computeHash(this.fullName, StringUtils.computeHash(this.name, this.accountNumber.hashCode() * 31, 31), 31)) * 31, 31), 31), 31), 31);
    }

    @Override // java.lang.Object
    public String toString() {
        // Text has the form DepotPosition(accountNumber=..., name=..., ..., isin=...); the chain
        // stops at "isin=", and isin and the closing ')' are passed to StringJoiner.finish.
        return StringJoiner.finish(CategoryUiHelpers.newBuilder("DepotPosition(accountNumber=").append(this.accountNumber).append(", name=").append(this.name).append(", fullName=").append(this.fullName).append(", value=").append(this.value).append(", currency=").append(this.currency).append(", classification=").append(this.classification).append(", productType=").append(this.productType).append(", wkn=").append(this.wkn).append(", isin="), this.isin, ')');
    }

    public static final class Creator implements Parcelable.Creator {
        public /* synthetic */ Creator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        public Object createFromParcel(android.os.Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new DepotPosition(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            // The array has length i and its slots start out null.
            return new DepotPosition[i];
        }

        public Creator() {
        }
    }
}
