/*
 * Adapts a MarkerWrapper2 into a single, non-cluster AddressWrapper and caches its position and
 * visibility. The underlying map marker may not exist yet; until it does, markerRef keeps the map,
 * options and registry needed to create it. setVisible(true) creates the marker, registers it, and
 * then drops that pending state. setPosition clears the cached position and removes this item from
 * registry.fallback. Equality, hashing and toString all delegate to markerRef.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class MapMarker implements AddressWrapper {
    public int index;
    public Object tag;
    public MarkerWrapper2 markerRef;
    public LookupRegistry registry;
    public LatLng position;
    public boolean visible;

    /**
     * Position is read once here. Visibility comes from the live marker delegate when a marker
     * exists; otherwise it is false.
     */
    public MapMarker(MarkerWrapper2 markerRef, LookupRegistry registry) {
        this.markerRef = markerRef;
        this.registry = registry;
        position = markerRef.getPosition();
        boolean visible;
        if (markerRef.marker != null) {
            try {
                visible = markerRef.marker.delegate.isVisible();
            } catch (RemoteException e) {
                // The checked RemoteException is rethrown unchecked, wrapped in
                // MapRuntimeException.
                throw new MapRuntimeException(e);
            }
        } else {
            visible = false;
        }
        this.visible = visible;
    }

    @Override
    public Object getData() {
        return tag;
    }

    public void setVisible(boolean visible) {
        // The requested value is stored and applied to the marker.
        this.visible = visible;

        // With a live marker, the flag is simply forwarded. Without one, only a request to show
        // creates the marker. Hiding a marker that was never created just records false.
        MarkerWrapper2 mRef = markerRef;
        MarkerWrapper marker = mRef.marker;
        if (marker != null) {
            try {
                marker.delegate.setVisible(visible);
            } catch (RemoteException e) {
                throw new MapRuntimeException(e);
            }
        } else {
            if (visible) {
                // the marker is only created once it is first shown
                MarkerConfig options = mRef.options;
                options.visible = true;
                if (marker == null) {
                    MarkerMap map = mRef.map;
                    final MarkerWrapper2.MarkerRegistry registry = mRef.registry;
                    // The new marker is stored in mRef.marker, so every later setVisible or
                    // setPosition call takes the live-marker branch.
                    final MarkerWrapper newMarker = mRef.marker = map.addMarker(options);
                    // The registry maps the new marker back to mRef, so a lookup by marker finds
                    // this wrapper.
                    if (registry != null) {
                        ((LookupRegistry) registry).keys.put(newMarker, mRef);
                    }
                    // The pending-creation state is cleared only after the marker exists.
                    // setPosition reads mRef.options only while marker is still null.
                    mRef.map = null;
                    mRef.options = null;
                    mRef.registry = null;
                }
            }
        }
    }

    public void setPosition(LatLng position) {
        // Clearing the cache makes the next getPosition call read the position from markerRef
        // again.
        this.position = null;
        final MarkerWrapper2 mRef = markerRef;
        final MarkerWrapper marker = mRef.marker;
        if (marker != null) {
            marker.setPosition(position);
        } else {
            // Before creation, the position goes into the pending options, so the marker is later
            // created at that position.
            mRef.options.setPosition(position);
        }
        registry.fallback.removeMarker(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MapMarker)) return false;

        MapMarker mapMarker = (MapMarker) o;

        return markerRef.equals(mapMarker.markerRef);
    }

    @Override
    public boolean isCluster() {
        return false;
    }

    /**
     * A non-cluster item returns null here, not an empty list.
     */
    @Override
    public List<AddressWrapper> getMarkers() {
        return null;
    }

    @Override
    public LatLng getPosition() {
        // This is a lazy cache: the position is fetched from markerRef only when it was cleared,
        // and it is kept until the next setPosition.
        if (position == null) {
            position = markerRef.getPosition();
        }
        return position;
    }

    @Override
    public int hashCode() {
        return markerRef.hashCode();
    }

    @Override
    public String toString() {
        return markerRef.toString();
    }
}
