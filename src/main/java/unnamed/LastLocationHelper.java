/*
 * Returns the last known location from the location client registered on the given API client. It
 * first checks that the client exists and has the location API, and turns any failure of the
 * lookup itself into null.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import android.location.Location;

public final class LastLocationHelper {

    public final Location getLastLocation(ApiClient googleApiClient) {
        ApiDefinition.Key<LocationClient> locationApi = LocationApiRegistry.clientKey;
        // A null client fails with IllegalArgumentException and a client without the location API
        // fails with IllegalStateException; both checks run before the try, so neither is
        // swallowed.
        Preconditions.checkArgument(googleApiClient != null, "GoogleApiClient parameter is required.");
        LocationClient locationClient = googleApiClient.getClient(LocationApiRegistry.clientKey);
        Preconditions.checkState(locationClient != null,
                "GoogleApiClient is not configured to use the LocationServices.API Api. Pass thisinto GoogleApiClient.Builder#addApi() to use this feature.");
        // Any exception thrown by the lookup is caught here and null is returned, so callers get
        // null rather than an exception.
        try {
            return locationClient.getLastLocation();
        } catch (Exception e) {
            return null;
        }
    }
}
