/*
 * A small parcelable status made of an int code and a boolean flag, written in the tagged
 * safe-parcel layout and read back by StatusInfoCreator. writeToParcel opens an object header,
 * writes field 2 with the code and field 3 with the flag as one int each, then closes the header
 * with the position it opened.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusResult2 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StatusResult2> CREATOR = new StatusInfoCreator();
    public final int statusCode;
    public final boolean enabled;

    public StatusResult2(int statusCode,
                         boolean enabled) {
        this.statusCode = statusCode;
        this.enabled = enabled;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        int statusCode = this.statusCode;
        // A reader has to expect id 2 for the code and id 3 for the flag.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(statusCode);
        boolean enabled = this.enabled;
        ParcelWriter.writeHeader(parcel, 3, 4);
        // The boolean is stored as an int: true writes 1 and false writes 0.
        parcel.writeInt(enabled ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
