/*
 * Wraps one string for safe-parcel transfer; CREATOR rebuilds it on the reading side.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringParcelable extends AbstractSafeParcelable
{
	public static final Parcelable.Creator<StringParcelable> CREATOR = new StringParcelCreator();
	public final String text;

	@Override
	public final void writeToParcel(Parcel out, int flags)
	{
		// The returned header position is needed to close the object after field 2 is written.
		int headerPosition = ParcelWriter.beginObjectHeader(out, 20293);
		ParcelWriter.writeString(out, 2, text, false);
		ParcelWriter.finishObjectHeader(out, headerPosition);
	}

	public StringParcelable(String text)
	{
		this.text = text;
	}
}
