/*
 * Holds a nullable Date and copies it on construction, get and set, so no caller shares the stored
 * instance; in a Parcel it is one long of milliseconds.
 */
package de.welnezo.finanzassistent.model.bind;

import android.os.Parcel;

import java.util.Date;
import java.util.Objects;

public class DateValue extends BindableValue<Date> {

	public DateValue(Date value) {
		this.value = copyDate(value);
	}

	public DateValue() {
		value = null;
	}

	public Date copyDate(Date value) {
		return value == null ? null : new Date(value.getTime());
	}
	
	@Override
	public void readFromParcel(Parcel in) {
		long ms = in.readLong();

		// Zero marks null, so a Date at exactly the epoch reads back as null.
		value = ms == 0 ? null : new Date(ms);
	}

	@Override
	public void writeToParcel(Parcel out) {
		out.writeLong(value == null ? 0 : value.getTime());
	}

	@Override
	public Date getValue() {
		return copyDate(value);
	}

	@Override
	public Date getValue2() {
		return copyDate(Objects.requireNonNull(value));
	}

	@Override
	public void setValueImpl(Date value, boolean commit) throws ModelValidationException {
		super.setValueImpl(copyDate(value), commit);
	}
}
