/*
 * Immutable value holding an identifier, an amount, a creation date, a currency, a type and a list
 * of detail strings, which can be sent through an Android Parcel. writeToParcel and
 * ParcelCreator.createFromParcel must agree on the field order: id, amount, date, currency, type,
 * details. The date travels as a Serializable. equals, hashCode and toString cover all six fields.
 * The constructor rejects null for every reference field, so hashCode can call methods on them
 * directly.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

public final class Anticipation implements Parcelable {

    /**
     * Used by Parcel to rebuild instances; assigned once in the static initializer.
     */
    public static final Parcelable.Creator<Anticipation> CREATOR;
    public final String anticipationId;
    public final double amount;
    public final Date creationDate;
    public final String currency;
    public final List<String> details;
    public final String type;

    static {
        new Companion(null);
        CREATOR = new ParcelCreator();
    }

    /**
     * Rebuilds an Anticipation by reading values in the exact order writeToParcel writes them.
     */
    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Currency and type are both plain strings, so reading them in swapped order would
            // silently exchange their values instead of failing.
            return new Anticipation(parcel.readString(), parcel.readDouble(), (Date) parcel.readSerializable(), parcel.readString(), parcel.readString(), parcel.createStringArrayList());
        }

        @Override
        public Object[] newArray(int i) {
            // Sized array for the platform's batch unmarshalling; its elements start as null.
            return new Anticipation[i];
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }

    /**
     * Compares fields in turn and returns false at the first difference. Amounts use
     * Double.compare, so NaN equals NaN and 0.0 differs from -0.0, which matches Double.hashCode
     * in hashCode.
     */
    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Anticipation)) {
            return false;
        }
        Anticipation other = (Anticipation) obj;
        if (!Intrinsics.areEqual(this.anticipationId, other.anticipationId)) {
            return false;
        }
        if (Double.compare(this.amount, other.amount) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.creationDate, other.creationDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currency, other.currency)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, other.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.details, other.details)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // The first steps multiply the running value by 31 before adding the next field's hash.
        // Currency and type go through StringUtils.computeHash with 31 as its last argument, and
        // the hash of details is added to the final result without another multiplication.
        int hashCode = this.anticipationId.hashCode();
        int hashCode2 = Double.hashCode(this.amount) + (hashCode * 31);
        int hashCode3 = this.creationDate.hashCode() + (hashCode2 * 31);
        int hash = StringUtils.computeHash(this.currency, hashCode3 * 31, 31);
        int hash2 = StringUtils.computeHash(this.type, hash, 31);
        return this.details.hashCode() + hash2;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = StringBuilders.start("Anticipation(anticipationId=");
        sb.append(this.anticipationId);
        sb.append(", amount=");
        sb.append(this.amount);
        sb.append(", creationDate=");
        sb.append(this.creationDate);
        sb.append(", currency=");
        sb.append(this.currency);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", details=");
        sb.append(this.details);
        sb.append(')');
        return sb.toString();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // Rejects a null parcel before writing anything; this write order is the contract that
        // ParcelCreator reads back.
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.anticipationId);
        parcel.writeDouble(this.amount);
        parcel.writeSerializable(this.creationDate);
        parcel.writeString(this.currency);
        parcel.writeString(this.type);
        parcel.writeStringList(this.details);
    }

    /**
     * Every reference parameter is checked for null and fails fast. amount is a primitive and
     * accepts any double. The details list is stored as given.
     */
    public Anticipation(String anticipationId, double amount, Date creationDate, String currency, String type, List<String> details) {
        Intrinsics.checkNotNullParameter(anticipationId, "anticipationId");
        Intrinsics.checkNotNullParameter(creationDate, "creationDate");
        Intrinsics.checkNotNullParameter(currency, "currency");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(details, "details");
        this.anticipationId = anticipationId;
        this.amount = amount;
        this.creationDate = creationDate;
        this.currency = currency;
        this.type = type;
        this.details = details;
    }
}
