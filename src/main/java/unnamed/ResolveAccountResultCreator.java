/*
 * Rebuilds a ResolveAccountResult from a Parcel of tagged fields. The low 16 bits of each header
 * pick an int (id 1), a ConnectionResult (id 2) or an AccountAccessorRequest (id 3); any other id
 * is skipped.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResolveAccountResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        // Fields missing from the parcel reach the constructor as 0 or null.
        int intValue = 0;
        AccountAccessorRequest accountAccessorRequest = null;
        ConnectionResult connectionResult = null;
        // Reads until the end offset from readHeader; a repeated id overwrites the earlier value.
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            int fieldIdMask = 65535;
            switch((header & fieldIdMask)) {
                case 1: {
                    intValue = ParcelReader.readIntField(parcel, header);
                    break;
                }
                case 2: {
                    connectionResult = ParcelReader.readParcelableField(parcel, header, ConnectionResult.CREATOR);
                    break;
                }
                case 3: {
                    accountAccessorRequest = ParcelReader.readParcelableField(parcel, header, AccountAccessorRequest.CREATOR);
                    break;
                }
                default: {
                    ParcelReader.skipUnknownField(parcel, header);
                }
            }
        }

        ParcelReader.finishHeader(parcel, end);
        // The constructor takes the ConnectionResult before the AccountAccessorRequest, which
        // matches id order 1, 2, 3.
        return new ResolveAccountResult(intValue, connectionResult, accountAccessorRequest);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResolveAccountResult[size];
    }
}
