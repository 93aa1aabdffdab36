/*
 * Carries an account-accessor binder, a ConnectionResult and two flags across a Binder boundary as
 * a safe-parcel object. writeToParcel emits five numbered fields between a begin and a finish
 * header call. getAccountAccessor turns the raw binder back into a typed interface, and equals
 * uses it to compare two requests.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import com.google.android.gms.common.ConnectionResult;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class AccountAccessorRequest extends AbstractSafeParcelable {

    public static final Parcelable.Creator<AccountAccessorRequest> CREATOR = new StatusParcelCreator();

    public final int versionCode;
    public ConnectionResult sessionInfo;
    public boolean saveDefaultAccount;
    public boolean fromAuthPicker;
    public IBinder accountAccessor;

    public AccountAccessorRequest(int versionCode, IBinder accountAccessor, ConnectionResult sessionInfo, boolean saveDefaultAccount, boolean fromAuthPicker) {
        this.versionCode = versionCode;
        this.accountAccessor = accountAccessor;
        this.sessionInfo = sessionInfo;
        this.saveDefaultAccount = saveDefaultAccount;
        this.fromAuthPicker = fromAuthPicker;
    }

    /**
     * Builds a version-1 request that keeps only the given result, with no accessor binder and
     * both flags false.
     */
    public AccountAccessorRequest(ConnectionResult sessionInfo) {
        this.versionCode = 1;
        this.accountAccessor = null;
        this.sessionInfo = sessionInfo;
        this.saveDefaultAccount = false;
        this.fromAuthPicker = false;
    }

    /**
     * Wraps a bare status code in a ConnectionResult with no resolution so it can reuse the
     * single-result constructor.
     */
    public AccountAccessorRequest(int statusCode) {
        this(new ConnectionResult(statusCode, null));
    }

    /**
     * Converts the stored binder through the stub on every call; a null binder gives a null
     * accessor, which equals treats as matching only another null.
     */
    public AccountAccessor getAccountAccessor() {
        return AccountAccessor.Stub.asInterface(this.accountAccessor);
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (this == other) {
            return result;
        }

        if (!(other instanceof AccountAccessorRequest)) {
            result = false;
        } else {
            AccountAccessorRequest request = (AccountAccessorRequest) other;
            // Only sessionInfo and the accessor are compared; versionCode and both flags are
            // ignored, so requests that differ only in flags are equal.
            if (!this.sessionInfo.equals(request.sessionInfo) || (this.getAccountAccessor() == null ? request.getAccountAccessor() != null : !this.getAccountAccessor().equals(request.getAccountAccessor()))) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The returned position is kept so finishObjectHeader can later fill in the length of
        // everything written after it.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        int versionCode = this.versionCode;
        // Fields 1, 4 and 5 are written by hand: a header with the field id and size 4, then the
        // raw int, with booleans written as 1 or 0.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(versionCode);
        ParcelWriter.writeBinder(parcel, 2, this.accountAccessor, false);
        ParcelWriter.writeParcelable(parcel, 3, this.sessionInfo, flags, false);
        boolean saveDefaultAccount = this.saveDefaultAccount;
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(saveDefaultAccount ? 1 : 0);
        boolean fromAuthPicker = this.fromAuthPicker;
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(fromAuthPicker ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
