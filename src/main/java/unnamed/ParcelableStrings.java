/*
 * Carries three strings across Android parcels; writeToParcel and the Parcel constructor must keep
 * the same field order, token, then state, then label, or the values come back swapped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableStrings implements Parcelable {
    public static final Parcelable.Creator<ParcelableStrings> CREATOR = new Parcelable.Creator<ParcelableStrings>() {
        @Override
        public ParcelableStrings createFromParcel(Parcel parcel) {
            return new ParcelableStrings(parcel);
        }

        @Override
        public ParcelableStrings[] newArray(int size) {
            return new ParcelableStrings[size];
        }
    };
    public String label;
    public String state;
    public String token;

    public ParcelableStrings(String token, String state, String label) {
        this.token = token;
        this.state = state;
        this.label = label;
        // Only this constructor replaces a null state with "NOT_INITIALISED"; the Parcel
        // constructor keeps whatever string was written.
        if (state == null) {
            this.state = "NOT_INITIALISED";
        }
    }

    @Override
    public int describeContents() {
        // Only strings are written and no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.token);
        parcel.writeString(this.state);
        parcel.writeString(this.label);
    }

    public ParcelableStrings(Parcel parcel) {
        this.token = parcel.readString();
        this.state = parcel.readString();
        this.label = parcel.readString();
    }
}
