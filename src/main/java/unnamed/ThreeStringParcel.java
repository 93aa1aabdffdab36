package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holder of three nullable strings, passed as a Parcelable.
 */
public class ThreeStringParcel implements Parcelable {
    public static final Parcelable.Creator<ThreeStringParcel> CREATOR = new Parcelable.Creator<ThreeStringParcel>() {
        @Override
        public ThreeStringParcel createFromParcel(Parcel parcel) {
            return new ThreeStringParcel(parcel);
        }

        @Override
        public ThreeStringParcel[] newArray(int i2) {
            return new ThreeStringParcel[i2];
        }
    };
    /**
     * The fields are mutable and feed hashCode, so changing one while the instance sits in a
     * hash-based collection breaks lookup.
     */
    public String first;
    public String second;
    public String third;

    public ThreeStringParcel(String str, String str2, String str3) {
        this.first = str;
        this.second = str2;
        this.third = str3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null-safe comparison of all three fields. Two nulls in the same position count as equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ThreeStringParcel.class != obj.getClass()) {
            return false;
        }
        ThreeStringParcel threeStringParcel = (ThreeStringParcel) obj;
        String str = this.first;
        if (str == null ? threeStringParcel.first != null : !str.equals(threeStringParcel.first)) {
            return false;
        }
        String str2 = this.second;
        if (str2 == null ? threeStringParcel.second != null : !str2.equals(threeStringParcel.second)) {
            return false;
        }
        String str3 = this.third;
        String str4 = threeStringParcel.third;
        return str3 != null ? str3.equals(str4) : str4 == null;
    }

    /**
     * Uses a 31-based hash with nulls as 0. All-null gives 0, and ("a","b","c") gives
     * ((97*31+98)*31)+99 = 96354.
     */
    public int hashCode() {
        String str = this.first;
        int i2 = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.second;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.third;
        if (str3 != null) {
            i2 = str3.hashCode();
        }
        return hashCode2 + i2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i2) {
        // The order first, second, third must match the Parcel constructor, which reads back by
        // position.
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
