/*
 * Timed task that reads the current Wi-Fi scan results and returns up to 100 non-null BSSIDs as a
 * JSONArray. It gets the WifiManager from the application context and collects the BSSIDs through
 * collectBssids. It returns null when the manager is unavailable, when no BSSID is found, or when
 * reading the results throws SecurityException.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WifiScanCallable extends TimedTask<JSONArray> {

    private final Context context;


    public WifiScanCallable(Context context) {
        this.context = context;
    }

    @Override
    public JSONArray call() {

        // The application context is used because a WifiManager obtained from an activity context
        // can keep that activity alive on older Android versions.
        Context ctx = context.getApplicationContext();

        WifiManager wifiManager = (WifiManager) ctx.getSystemService(StringDecoder.decode("tmco", 3));

        if (wifiManager != null) {
            try {
                List<ScanResult> results = wifiManager.getScanResults();
                List<String> bssids = collectBssids(results);
                // An empty list yields null rather than an empty array, so callers treat "no data"
                // and "no access" the same way.
                if (!bssids.isEmpty()) {
                    JSONArray jsonArray = new JSONArray(bssids);
                    return jsonArray;
                }
            } catch (SecurityException e) {
                // scan results are not accessible without the required permission
            }
        }


        return null;
    }


    private List<String> collectBssids(List<ScanResult> scanResults) {

        List<String> bssidList = new ArrayList<String>();
        // Results are kept in their scan order.
        for (ScanResult scanResult : scanResults) {
            String bssid = scanResult.BSSID;
            if (bssid != null) {
                bssidList.add(bssid);
            }
        }

        // With 150 non-null BSSIDs, the first 100 are returned as a subList view of the list.
        if (bssidList.size() > 100) {
            return bssidList.subList(0, 100);
        }

        return bssidList;
    }

    @Override
    public String getName() {
        return StringDecoder.decode("", 159);
    }

    @Override
    public String getCategory() {
        return StringDecoder.decode(1665, "vkem");
    }

}
