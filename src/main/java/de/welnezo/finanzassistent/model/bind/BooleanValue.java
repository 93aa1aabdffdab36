/*
 * Wraps a nullable Boolean and stores it in a Parcel as one byte, so true, false and null all
 * survive a write and read.
 */
package de.welnezo.finanzassistent.model.bind;

import android.os.Parcel;

public class BooleanValue extends BindableValue<Boolean> {

	public BooleanValue(Boolean value) {
		this.value = value;
	}

	public BooleanValue() {
		value = null;
	}

	public final static byte NULL = 0x02;
	public final static byte TRUE = 0x01;
	public final static byte FALSE = 0x00;

	@Override
	public void readFromParcel(Parcel in) {
		byte b = in.readByte();

		switch (b) {
		case FALSE:
			value = Boolean.FALSE;
			break;
		case TRUE:
			value = Boolean.TRUE;
			break;
		// Any byte other than the three flags also reads back as null.
		case NULL:
		default:
			value = null;
		}
	}

	@Override
	public void writeToParcel(Parcel out) {
		byte b;

		if (value == null) {
			b = NULL;
		} else {
			b = value.booleanValue() ? TRUE : FALSE;
		}

		out.writeByte(b);
	}
}
