/*
 * Value holder for three nullable strings that can be passed through an Android Parcel and
 * compared by content.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ThreeStringParcel implements Parcelable {
    /**
     * Rebuilds instances through the parcel constructor, so its read order must match
     * writeToParcel.
     */
    public static final Parcelable.Creator<ThreeStringParcel> CREATOR = new Parcelable.Creator<ThreeStringParcel>() {
        @Override
        public ThreeStringParcel createFromParcel(Parcel parcel) {
            return new ThreeStringParcel(parcel);
        }

        @Override
        public ThreeStringParcel[] newArray(int size) {
            return new ThreeStringParcel[size];
        }
    };
    public String first;
    public String second;
    public String third;

    public ThreeStringParcel(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equal only for the exact same class with every field matching, two nulls counting as equal;
     * subclasses never equal this class.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ThreeStringParcel.class != obj.getClass()) {
            return false;
        }
        ThreeStringParcel other = (ThreeStringParcel) obj;
        String first = this.first;
        if (first == null ? other.first != null : !first.equals(other.first)) {
            return false;
        }
        String second = this.second;
        if (second == null ? other.second != null : !second.equals(other.second)) {
            return false;
        }
        String third = this.third;
        String otherThird = other.third;
        return third != null ? third.equals(otherThird) : otherThird == null;
    }

    /**
     * Combines the field hashes as (first*31 + second)*31 + third, nulls contributing 0, over the
     * same fields equals compares; all-null fields give 0.
     */
    public int hashCode() {
        String first = this.first;
        int thirdHash = 0;
        int hashCode = (first != null ? first.hashCode() : 0) * 31;
        String second = this.second;
        int hashCode2 = (hashCode + (second != null ? second.hashCode() : 0)) * 31;
        String third = this.third;
        if (third != null) {
            thirdHash = third.hashCode();
        }
        return hashCode2 + thirdHash;
    }

    /**
     * Writes first, second, third in that order; the parcel constructor reads them back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.first);
        parcel.writeString(this.second);
        parcel.writeString(this.third);
    }

    public ThreeStringParcel(Parcel parcel) {
        this.first = parcel.readString();
        this.second = parcel.readString();
        this.third = parcel.readString();
    }
}
