package unnamed;

import com.google.android.gms.maps.GoogleMap;

/**
 * Set on the map as its my-location button listener; holds the screen's listener adapter.
 * Returning false leaves the map's own behaviour (centring on the user) in place.
 */
public class MarkerCallbackStub implements GoogleMap.OnMyLocationButtonClickListener {
    public final MapWrapper.ListenerAdapter adapter;

    public MarkerCallbackStub(MapWrapper.ListenerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onMyLocationButtonClick() {
        return false;
    }
}
