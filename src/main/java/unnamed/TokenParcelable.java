/*
 * Wraps a single token string as a safe-parcel object. writeToParcel writes the token as field 2
 * between begin and finish header calls, and CREATOR, a TokenCreator, handles reading it back.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class TokenParcelable extends AbstractSafeParcelable {

    public static final Parcelable.Creator<TokenParcelable> CREATOR = new TokenCreator();
    public final String token;

    public TokenParcelable(String token) {
        this.token = token;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 2, this.token, false);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
