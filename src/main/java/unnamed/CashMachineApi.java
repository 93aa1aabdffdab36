package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import de.welnezo.finanzassistent.model.CashMachineData;

/**
 * The address service's searches for cash machines and branches, one page at a time. A later page
 * is added to the data of the earlier ones (see CashMachineLoader.parseResponse).
 */
public class CashMachineApi {

    public static CashMachineData fetchByCoordinates(String lat, String lon, String filterCodes, int page, CashMachineData previous) throws UnsupportedEncodingException {
        CashMachineData data = previous != null ? previous : new CashMachineData();
        data.requestLat = lat;
        data.requestLng = lon;
        CashMachineLoader.fetchAddresses(data, "?lat=" + encode(lat) + "&lon=" + encode(lon) + "&branches=" + encode(filterCodes) + "&page=" + page, "/SearchByCoordinates");
        return data;
    }

    public static CashMachineData fetchByName(String name, String filterCodes, int page, CashMachineData previous) throws UnsupportedEncodingException {
        CashMachineData data = previous != null ? previous : new CashMachineData();
        CashMachineLoader.fetchAddresses(data, "?name=" + encode(name) + "&branches=" + encode(filterCodes) + "&page=" + page, "/SearchByName");
        return data;
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value != null ? value : "", "UTF-8");
    }
}
