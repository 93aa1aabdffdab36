/*
 * Carries three string values, a boolean value and a timestamp across a Parcel. writeToParcel and
 * the private Parcel constructor must handle the fields in the same order, first, second, third,
 * enabled, timestamp, because a Parcel is read back sequentially.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.StringValue;

public class ParcelableValues implements Parcelable {

    /**
     * CREATOR needed for Parcelables
     */
    public static final Creator<ParcelableValues> CREATOR = new Creator<ParcelableValues>() {
        @Override
        public ParcelableValues createFromParcel(Parcel in) {
            return new ParcelableValues(in);
        }

        @Override
        public ParcelableValues[] newArray(int size) {
            return new ParcelableValues[size];
        }
    };

    /**
     * The value holders are final and created up front, so the Parcel constructor reads into
     * existing objects instead of replacing them.
     */
    public final StringValue first = new StringValue();

    public final StringValue second = new StringValue();

    public final StringValue third = new StringValue();

    public Long timestamp;

    public final BooleanValue enabled = new BooleanValue();

    public ParcelableValues() {
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Order here must match the reads in the Parcel constructor; swapping two lines would
        // shift every later value.
        this.first.writeToParcel(dest);
        this.second.writeToParcel(dest);
        this.third.writeToParcel(dest);
        this.enabled.writeToParcel(dest);
        dest.writeLong(this.timestamp);
    }

    /**
     * Konstruktor.
     *
     * @param in in
     */
    private ParcelableValues(final Parcel in) {
        this.first.readFromParcel(in);
        this.second.readFromParcel(in);
        this.third.readFromParcel(in);
        this.enabled.readFromParcel(in);
        this.timestamp = in.readLong();
    }
}
