package de.welnezo.finanzassistent.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a cash machine / branch search: the places found for an ambiguous location
 * (geoItems), the addresses found (addressItems), the result paging and the requested position
 * as text.
 */
public class CashMachineData {

    public ArrayList<GeoItem> geoItems = new ArrayList<GeoItem>();
    public ArrayList<AddressItem> addressItems = new ArrayList<AddressItem>();
    public Paging paging;
    public String requestLat;
    public String requestLng;

    public List<AddressItem> getLocalizationList() {
        return addressItems;
    }
}
