/*
 * Wraps a Bundle for parcelling: writeToParcel writes extras as field 2 inside an object header,
 * and reading is left to BundleParcelableCreator.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class BundleParcelable extends AbstractSafeParcelable
{
	public BundleParcelable(Bundle extras) {
		this.extras = extras;
	}
	
	public Bundle extras;
	public static final Parcelable.Creator<BundleParcelable> CREATOR = new BundleParcelableCreator();
	public Map<String, String> stringMap;
	
	@Override
	public final void writeToParcel(Parcel out, int flags) {
		// The value returned here must go to finishObjectHeader, and every field write must come
		// between the two calls.
		int header = ParcelWriter.beginObjectHeader(out, 20293);
		ParcelWriter.writeBundle(out, 2, this.extras, false);
		ParcelWriter.finishObjectHeader(out, header);
	}
}
