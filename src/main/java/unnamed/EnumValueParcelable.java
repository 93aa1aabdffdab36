/*
 * Parcelable wrapper around one EnumValue of ActionType that starts at NONE and is written to and
 * restored from a Parcel by the EnumValue itself.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.model.bind.EnumValue;

public class EnumValueParcelable implements Parcelable {

    public final EnumValue<ActionType> value = new EnumValue<>(ActionType.NONE);

    public EnumValueParcelable() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        value.writeToParcel(dest);
    }

    /**
     * Restoring constructor used by CREATOR. The field initializer runs first, so the value is
     * NONE until readFromParcel overwrites it.
     */
    private EnumValueParcelable(Parcel in) {
        value.readFromParcel(in);
    }

    public static final Creator<EnumValueParcelable> CREATOR = new Creator<EnumValueParcelable>() {
        @Override
        public EnumValueParcelable createFromParcel(Parcel in) {
            return new EnumValueParcelable(in);
        }

        @Override
        public EnumValueParcelable[] newArray(int size) {
            return new EnumValueParcelable[size];
        }
    };

}
