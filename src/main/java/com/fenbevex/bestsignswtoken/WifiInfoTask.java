/*
 * Reports the current Wi-Fi connection as a JSON object with two entries. One is the network name,
 * looked up among the configured networks, and the other is the access point's BSSID. call returns
 * null when the service is missing or a JSON or security error occurs.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiInfoTask
    extends TimedTask<JSONObject> {
    private final Context context;

    public WifiInfoTask(Context context) {
        this.context = context;
    }

    /**
     * The BSSID comes straight from the connection info. The other entry may hold null when no
     * configured network matches.
     */
    private final JSONObject buildConnectionJson(WifiManager wifiManager) throws JSONException {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        JSONObject connectionJson = new JSONObject();
        connectionJson.put(StringDecoder.valueOf(">=&4", 589), findCurrentSsid(wifiManager));
        connectionJson.put(StringDecoder.valueOf("gutam", 5), wifiInfo.getBSSID());
        return connectionJson;
    }

    /**
     * Matches the connection's network ID against each configured network and returns the first
     * match. A stored SSID of "\"Home\"" is returned as Home, because all double quotes are
     * stripped. The method returns null when nothing matches.
     */
    private final String findCurrentSsid(WifiManager wifiManager) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = null;
        List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
        // The list is null while Wi-Fi is disabled
        if (configured == null) {
            return null;
        }
        for (int index = 0; index < configured.size(); index++) {
            WifiConfiguration configuration = configured.get(index);
            if (configuration.networkId == wifiInfo.getNetworkId()) {
                ssid = configuration.SSID.replace("\"", "");
                break;
            }
        }
        return ssid;
    }

    @Override
    public JSONObject call() {
        // The application context is used so the service lookup does not hold onto a shorter-lived
        // context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(TextDecoder.equals(-65, "h)'+"));
        if (wifiManager != null) {
            try {
                return buildConnectionJson(wifiManager);
            } catch (JSONException | SecurityException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return StringDecoder.valueOf("{lhiysj", 24);
    }

    @Override
    public String getCategory() {
        return TextDecoder.equals(64, "7($*");
    }
}
