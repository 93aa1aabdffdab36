/*
 * Parcelable result holding a version, a ConnectionResult and an AccountAccessorRequest.
 * writeToParcel emits them as tagged fields 1, 2 and 3 inside one object header, and CREATOR turns
 * a parcel back into an instance.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import com.google.android.gms.common.ConnectionResult;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResolveAccountResult
extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolveAccountResult> CREATOR = new ResolveAccountResultCreator();
    public final int version;
    public final ConnectionResult connectionResult;
    public final AccountAccessorRequest accountResponse;

    public ResolveAccountResult(int n, ConnectionResult connectionResult, AccountAccessorRequest accountAccessorRequest) {
        this.version = n;
        this.connectionResult = connectionResult;
        this.accountResponse = accountAccessorRequest;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader returns a position that finishObjectHeader needs in order to complete
        // the header once all fields are written.
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        int version = this.version;
        // This writes the field-1 header with size 4, followed by the int version itself.
        ParcelWriter.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(version);
        ParcelWriter.writeParcelable(parcel, 2, this.connectionResult, flags, false);
        ParcelWriter.writeParcelable(parcel, 3, this.accountResponse, flags, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }

    /**
     * Builds a fixed result: version 1, a ConnectionResult with code 8 and a null second argument,
     * and no account response.
     */
    public ResolveAccountResult(int i) {
        this.version = 1;
        this.connectionResult = new ConnectionResult(8, null);
        this.accountResponse = null;
    }
}
