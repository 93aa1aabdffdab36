/*
 * A Parcelable pair of strings, either of which may be null. writeToParcel writes the key and then
 * the value, and CREATOR rebuilds the object through the parcel constructor, which reads them back
 * in that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyValueParcel
implements Parcelable {
    public static final Parcelable.Creator<KeyValueParcel> CREATOR = new Parcelable.Creator(){

        public Object createFromParcel(Parcel parcel) {
            return new KeyValueParcel(parcel);
        }

        public Object[] newArray(int n) {
            return new KeyValueParcel[n];
        }
    };
    public String key;
    public String value;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int n) {
        parcel.writeString(this.key);
        parcel.writeString(this.value);
    }

    public KeyValueParcel() {
    }

    /**
     * The reads must stay in the same order as the writes in writeToParcel, or key and value come
     * back swapped.
     */
    public KeyValueParcel(Parcel parcel) {
        this.key = parcel.readString();
        this.value = parcel.readString();
    }
}
