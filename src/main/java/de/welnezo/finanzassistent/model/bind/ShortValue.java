/*
 * Holds a nullable Short and writes it to a Parcel as a flag byte followed by the value widened to
 * an int.
 */
package de.welnezo.finanzassistent.model.bind;

import android.os.Parcel;

public class ShortValue extends BindableValue<Short> {
    public ShortValue() {
        value = null;
    }

    public ShortValue(Short value) {
        this.value = value;
    }

    @Override
    public void readFromParcel(Parcel in) {
        if (in.readByte() == 0) {
            value = null;
        } else {
            // The value was written as an int, so it is read as one and narrowed back, and nothing
            // is lost because it started as a Short.
            value = (short) in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest) {
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(value);
        }
    }
}
