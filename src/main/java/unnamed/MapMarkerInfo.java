/*
 * Carries one map marker's data across Android parcels. writeToParcel and the Parcel constructor
 * must handle the six fields in the same order: position, title, snippet, identifier, value, icon.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class MapMarkerInfo implements Parcelable {
    /**
     * Parcelable framework hook that rebuilds instances through the Parcel constructor.
     */
    public static final Creator<MapMarkerInfo> CREATOR = new Creator() {
        @Override
        public MapMarkerInfo createFromParcel(Parcel in) {
            return new MapMarkerInfo(in);
        }

        @Override
        public MapMarkerInfo[] newArray(int size) {
            return new MapMarkerInfo[size];
        }
    };
    public final UserId position;
    public final String title;
    public final String snippet;
    public final String identifier;
    public final String value;
    public final OrderItem icon;

    /**
     * The numeric value is stored as text via Double.toString, so 2.5 becomes "2.5" and NaN
     * becomes "NaN".
     */
    public MapMarkerInfo(UserId position, String title, String snippet, String identifier, double value, OrderItem icon) {
        this.position = position;
        this.title = title;
        this.snippet = snippet;
        this.identifier = identifier;
        this.value = Double.toString(value);
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(position, flags);
        dest.writeString(title);
        dest.writeString(snippet);
        dest.writeString(identifier);
        dest.writeString(value);
        dest.writeParcelable(icon, flags);
    }

    /**
     * Reads back in the exact order writeToParcel wrote. Changing either side alone shifts every
     * later field.
     */
    public MapMarkerInfo(Parcel in) {
        position = in.readParcelable(MapMarkerInfo.class.getClassLoader());
        title = in.readString();
        snippet = in.readString();
        identifier = in.readString();
        value = in.readString();
        icon = in.readParcelable(OrderItem.class.getClassLoader());
    }
}
