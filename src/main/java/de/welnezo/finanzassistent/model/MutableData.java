package de.welnezo.finanzassistent.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * The data behind one map marker or list row: an address and its position on the map.
 */
public class MutableData {

    public final int index;
    public final LatLng position;
    public final AddressItem address;

    public MutableData(int index, LatLng position, AddressItem address) {
        this.index = index;
        this.position = position;
        this.address = address;
    }
}
