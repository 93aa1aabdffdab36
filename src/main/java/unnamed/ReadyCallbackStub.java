package unnamed;

import com.google.android.gms.maps.GoogleMap;

/**
 * Set on the map as its loaded callback; holds the screen's ready callback.
 */
public class ReadyCallbackStub implements GoogleMap.OnMapLoadedCallback {
    public final MapDelegate2.ReadyCallback callback;

    public ReadyCallbackStub(MapDelegate2.ReadyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onMapLoaded() {
    }
}
