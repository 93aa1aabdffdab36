/*
 * Holds a nullable Integer and parcels it as a presence byte: 0x01 followed by the int, or 0x00
 * alone for null.
 */
package de.welnezo.finanzassistent.model.bind;

import android.os.Parcel;

public class IntegerValue extends BindableValue<Integer> {

	public IntegerValue(Integer value) {
		this.value = value;
	}

	public IntegerValue() {
		value = null;
	}

	@Override
	public void readFromParcel(Parcel in) {
		byte nn = in.readByte();
	
		// Any non-zero flag reads an int.
		if(nn != 0x00) {
			value = in.readInt();
		} else {
			value = null;
		}
	}

	@Override
	public void writeToParcel(Parcel out) {
		if(value == null) {
			out.writeByte((byte) 0x00);
		} else {
			out.writeByte((byte) 0x01);
			out.writeInt(value);
		}
	}
}
