package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads TokenParcelable back from the fields that its writeToParcel writes (field id 2: the token).
 */
public final class TokenCreator implements Parcelable.Creator<TokenParcelable> {
    @Override
    public TokenParcelable createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        String token = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((65535 & header) == 2) {
                token = ParcelReader.readString(parcel, header);
            } else {
                ParcelReader.skipUnknownField(parcel, header);
            }
        }
        ParcelReader.finishObjectHeader(parcel, end);
        return new TokenParcelable(token);
    }

    @Override
    public TokenParcelable[] newArray(int size) {
        return new TokenParcelable[size];
    }
}
