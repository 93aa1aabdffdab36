/*
 * Holds a nullable String and writes it to a Parcel as a flag byte followed by the string, which
 * keeps null distinct from any written string.
 */
package de.welnezo.finanzassistent.model.bind;

import android.os.Parcel;

public class StringValue extends BindableValue<String> {
    public StringValue() {
        value = null;
    }

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public void readFromParcel(Parcel in) {
        // A zero byte means null; otherwise the string written after the flag is read.
        if (in.readByte() == 0) {
            value = null;
        } else {
            value = in.readString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest) {
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(value);
        }
    }
}
