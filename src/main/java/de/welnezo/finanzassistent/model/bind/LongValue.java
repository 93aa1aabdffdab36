/*
 * Holds a nullable Long for binding and writes it to a Parcel as a flag byte followed by the long,
 * so a null value survives the round trip.
 */
package de.welnezo.finanzassistent.model.bind;

import android.os.Parcel;

public class LongValue extends BindableValue<Long> {
    public LongValue() {
        value = null;
    }

    public LongValue(Long value) {
        this.value = value;
    }

    @Override
    public void readFromParcel(Parcel in) {
        // A zero flag byte marks null, matching writeToParcel; any other byte means a long
        // follows.
        if (in.readByte() == 0) {
            value = null;
        } else {
            value = in.readLong();
        }
    }

    @Override
    public void writeToParcel(Parcel dest) {
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(value);
        }
    }
}
