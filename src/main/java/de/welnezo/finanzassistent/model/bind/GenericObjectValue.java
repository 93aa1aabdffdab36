/*
 * Holds a nullable ParcelableModel, parcelled as a null flag followed by the object's own fields;
 * reading creates a fresh instance of the stored class, which needs an accessible no-argument
 * constructor.
 */
package de.welnezo.finanzassistent.model.bind;

import android.os.Parcel;

public class GenericObjectValue<AObject extends ParcelableModel> extends BindableValue<AObject> {

	private Class<AObject> item;

	public GenericObjectValue(Class<AObject> itemClazz) {
		this.item = itemClazz;
	}
	
	@Override
	public void readFromParcel(Parcel in) {
		byte b = in.readByte();
		
		if (b == (byte) 0x00) {
			value = null;
		} else {
			try {
				value = item.newInstance();
				value.readFromParcel(in);
			} catch (Exception e) {
				// Creation or read failures are rethrown unchecked.
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public void writeToParcel(Parcel out) {
		// null flag first
		if (value == null) {
			out.writeByte((byte) 0x00);
		} else {
			out.writeByte((byte) 0x01);
			value.writeToParcel(out);
		}
	}
}
