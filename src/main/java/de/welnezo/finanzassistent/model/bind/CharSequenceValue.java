/*
 * Holds a nullable CharSequence and writes it to a Parcel as a presence byte, followed by the text
 * in the platform's CharSequence format only when it is non-null.
 */
package de.welnezo.finanzassistent.model.bind;

import android.os.Parcel;
import android.text.TextUtils;

public class CharSequenceValue extends BindableValue<CharSequence> {

    public CharSequenceValue() {
        value = null;
    }

    public CharSequenceValue(CharSequence value) {
        this.value = value;
    }

    @Override
    public void readFromParcel(Parcel in) {
        byte b = in.readByte();

        // Any non-zero flag means text follows, so reading depends on the writer's byte-then-text
        // order.
        if (b != 0) {
            value = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        } else {
            value = null;
        }
    }

    @Override
    public void writeToParcel(Parcel out) {
        byte b;

        if (value == null) {
            b = 0;
        } else {
            b = 1;
        }

        out.writeByte(b);

        if (b == 1) {
            TextUtils.writeToParcel(value, out, 0);
        }
    }
}
