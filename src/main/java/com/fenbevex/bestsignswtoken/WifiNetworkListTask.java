package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WifiNetworkListTask extends TimedTask<JSONArray> {

  private final Context appContext;

  @Override
  public String getCategory() {
    return StringXor.equals(319, "");
  }

  @Override
  public String getName() {
    return StringDecoder.valueOf("", 3);
  }

  public WifiNetworkListTask(Context appContext) {
    this.appContext = appContext;
  }

  private final List<String> extractSsids(List<WifiConfiguration> configurations) {
    try {
      final ArrayList ssids = new ArrayList<>();
      final List result = ssids;
      for (final WifiConfiguration configuration : configurations) {
        final String ssid = configuration.SSID;
        if (ssid != null) {
          final String s = ssid.replace("\"", "");
          ssids.add(s);
        }
      }
      // at most 100 networks are reported
      return ssids.size() > 100 ? ssids.subList(0, 100) : result;
    } catch (StorageRuntimeException e) {
      return null;
    }
  }

  @Override
  public JSONArray call() {
    Context context = this.appContext;
    int flag = Integer.parseInt("0");
    int serviceBase = 0;
    int step;
    int serviceOffset;
    if (flag != 0) {
      step = 7;
      serviceOffset = 0;
    } else {
      context = context.getApplicationContext();
      serviceBase = 28;
      serviceOffset = 93;
      step = 10;
    }
    final WifiManager wifiManager = (WifiManager) context.getSystemService(
        step != 0 ? StringXor.equals(serviceBase + serviceOffset, ".3=5") : null);
    if (wifiManager != null) {
      try {
        List list = wifiManager.getConfiguredNetworks();
        if (list != null && Integer.parseInt("0") == 0) {
          list = extractSsids(list);
        }
        if (list != null && !list.isEmpty()) {
          return new JSONArray(list);
        }
      } catch (SecurityException e) {}
    }
    return null;
  }
}
