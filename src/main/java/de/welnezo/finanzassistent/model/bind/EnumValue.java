package de.welnezo.finanzassistent.model.bind;

import android.os.Parcel;
import android.text.TextUtils;

public class EnumValue<T extends Enum<T>> extends BindableValue<T> {

	public Class<T> enumClazz;

	public EnumValue(T value) {
		this.value = value;
		// getDeclaringClass gives the enum type even for constants that have their own bodies.
		// value must not be null here.
		enumClazz = value.getDeclaringClass();
	}

	public EnumValue(Class<T> enumClazz) {
		value = null;
		this.enumClazz = enumClazz;
	}

	@Override
	public void readFromParcel(Parcel in) {
		value = null;

		String name = in.readString();

		// The writer encodes null as an empty string.
		if (!TextUtils.isEmpty(name)) {
			try {
				value = Enum.valueOf(enumClazz, name);
			} catch (Exception e) {
				// Wraps an unknown constant name, keeping only its message.
				throw new RuntimeException(e.getMessage());
			}
		}
	}

	@Override
	public void writeToParcel(Parcel out) {
		if (value == null || value.name() == null) {
			out.writeString("");
		} else {
			out.writeString(value.name());
		}
	}
}
