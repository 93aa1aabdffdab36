/*
 * Holds a nullable Double and parcels it as a presence byte: 0x01 followed by the double, or 0x00
 * alone for null.
 */
package de.welnezo.finanzassistent.model.bind;

import android.os.Parcel;

public class DoubleValue extends BindableValue<Double> {

	public DoubleValue(Double value) {
		this.value = value;
	}

	public DoubleValue() {
		value = null;
	}

	@Override
	public void readFromParcel(Parcel in) {
		byte nn = in.readByte();
	
		// Any non-zero flag reads a double.
		if(nn != 0x00) {
			value = in.readDouble();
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
			out.writeDouble(value);
		}
	}
}
