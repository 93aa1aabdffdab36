package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Starts a service with a copy of its intent, as the system's call does, which parcels it: Robolectric keeps the
 * caller's intent, so objects in its extras that the caller changes after the start (TransactionListFragment clears
 * the map it hands the other bank's refresh) would reach the service changed.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ShadowParcelledServiceStart extends ShadowContextImpl {

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        Parcel parcel = Parcel.obtain();
        try {
            service.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return super.startService(Intent.CREATOR.createFromParcel(parcel));
        } finally {
            parcel.recycle();
        }
    }
}
