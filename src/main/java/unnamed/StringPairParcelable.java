/*
 * A Parcelable pair of strings. The parcel constructor must read title and then subtitle, the
 * order in which writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class StringPairParcelable implements Parcelable {
    public String title;
    public String subtitle;

    /**
     * Only the title is taken from the builder; subtitle starts as null.
     */
    public StringPairParcelable(Builder builder) {
        this.title = builder.title;
        this.subtitle = null;
    }

    private StringPairParcelable(Parcel parcel) {
        this.title = parcel.readString();
        this.subtitle = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
    }

    /**
     * Used by the Android parcel system to rebuild instances and arrays of them.
     */
    public static final Creator<StringPairParcelable> CREATOR = new Creator() {
        @Override
        public StringPairParcelable createFromParcel(Parcel parcel) {
            return new StringPairParcelable(parcel);
        }

        @Override
        public StringPairParcelable[] newArray(int i) {
            return new StringPairParcelable[i];
        }
    };

    /**
     * Holds only the title that the constructor copies.
     */
    public static final class Builder {
        public String title;
    }
}
