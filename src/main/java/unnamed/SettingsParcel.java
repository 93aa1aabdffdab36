/*
 * Parcelable holder for a string value, an integer value and a list of OrderItem. createFromParcel
 * starts from a fresh instance with default values and fills each field from the Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.ParcelableListValue;
import de.welnezo.finanzassistent.model.bind.StringValue;

public class SettingsParcel implements Parcelable {
    /**
     * The fields are final, so reading from a parcel fills these existing objects instead of
     * replacing them.
     */
    public final StringValue stringValue = new StringValue("");
    public final IntegerValue intValue = new IntegerValue();
    public final ParcelableListValue<OrderItem> items = new ParcelableListValue<>();

    @Override
    public int describeContents() {
        // 0 marks that no special contents such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in createFromParcel; if a field is added or
        // moved in only one of them, every later field is read wrongly.
        this.stringValue.writeToParcel(dest);
        this.intValue.writeToParcel(dest);
        this.items.writeToParcel(dest);
    }

    public static final Parcelable.Creator<SettingsParcel> CREATOR = new Parcelable.Creator<SettingsParcel>() {

        @Override
        public SettingsParcel createFromParcel(Parcel source) {
            final SettingsParcel sp = new SettingsParcel();
            sp.stringValue.readFromParcel(source);
            sp.intValue.readFromParcel(source);
            sp.items.readFromParcel(source);
            return sp;
        }

        @Override
        public SettingsParcel[] newArray(int size) {
            return new SettingsParcel[size];
        }

    };
}
