package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Binder-call argument coding of the map delegate proxies: typed values go as an int flag (0 for
 * null) followed by the object, the counterpart of {@link ParcelReader#readTyped}.
 */
public final class ParcelCodec {
    /** Flags for writeToParcel. */
    public static final int initFlag = 0;

    private ParcelCodec() {
    }

    public static void writeTyped(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, initFlag);
        }
    }

    public static <T> T readTyped(Parcel parcel, Parcelable.Creator<T> creator) {
        return ParcelReader.readTyped(parcel, creator);
    }

    public static void writeBinder(Parcel parcel, IInterface value) {
        ParcelWriter.writeInterface(parcel, value);
    }
}
