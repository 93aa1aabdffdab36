/*
 * Parcelable place record with an id, address parts, optional coordinates and an active flag.
 * writeToParcel and createFromParcel must handle the fields in exactly the same order, because a
 * Parcel is read back sequentially. On read, the city goes through setCity.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class Place implements Parcelable {
    public String id;
    public String title;
    public String address;
    public String city;
    public String zip;
    public String country;
    public Double latitude;
    public Double longitude;
    public Double altitude;
    public boolean active;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.zip);
        dest.writeString(this.country);
        // writeValue tags the type, so a null coordinate survives the round trip; readValue with
        // the Double class loader restores it.
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
        dest.writeValue(this.altitude);
        // Booleans travel as ints; on read, only 1 becomes true.
        dest.writeInt(this.active ? 1 : 0);
    }

    public static final Parcelable.Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel source) {
            Place results = new Place();
            results.id = source.readString();
            results.title = source.readString();
            results.address = source.readString();
            // setCity also constructs a DEFAULT ShareLink for the city before storing it.
            results.setCity(source.readString());
            results.zip = source.readString();
            results.country = source.readString();
            results.latitude = (Double) source.readValue(Double.class.getClassLoader());
            results.longitude = (Double) source.readValue(Double.class.getClassLoader());
            results.altitude = (Double) source.readValue(Double.class.getClassLoader());
            results.active = (source.readInt() == 1) ? true : false;
            return results;
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    @Override
    public int describeContents() {
        // A value of 0 declares that the contents hold no file descriptors.
        return 0;
    }

    public Place setCity(String city) {
        new ShareLink(ShareLink.ShareLinkType.DEFAULT, city);
        this.city = city;
        return this;
    }
}
