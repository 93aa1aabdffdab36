/*
 * Holds one nullable Parcelable and writes it as a flag byte followed by the object through
 * writeParcelable. It reads the object back using this class's class loader.
 */
package de.welnezo.finanzassistent.model.bind;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableValue<T extends Parcelable> extends BindableValue<T> {
    public ParcelableValue() {
        value = null;
    }

    public ParcelableValue(T value) {
        this.value = value;
    }

    @Override
    public void readFromParcel(Parcel in) {
        // A zero flag means null was written; otherwise a Parcelable follows the flag.
        if (in.readByte() == 0) {
            value = null;
        } else {
            @SuppressWarnings({"UnnecessaryLocalVariable", "unchecked"})
            T parcelable = in.readParcelable(getClass().getClassLoader());
            value = parcelable;
        }
    }

    @Override
    public void writeToParcel(Parcel dest) {
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeParcelable(value, 0);
        }
    }
}
