package com.fenbevex.bestsignswtoken;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Runs the device-risk collectors and sends what they found, with the backend's nonce, as one
 * signed report.
 */
public class SignTokenManager {
    public static final TimeUnit timeUnit = TimeUnit.MILLISECONDS;

    private final Context context;
    private final String keyId;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<TimedTask<?>> collectors = new ArrayList<>();

    public SignTokenManager(Context context, String keyId, String apiKey) {
        this.context = context;
        this.keyId = keyId;
        collectors.add(new RootCheckTask(context));
        collectors.add(new PackageScanTask(context));
        collectors.add(new InstalledPackagesTask(context));
        collectors.add(new InstalledPackagesTask2(context));
        // PlayServicesJsonTask and TokenFetcher ask SafetyNet, whose client library no registry
        // here serves: they stay out of the build and out of this list.
        collectors.add(new LocationTask(context));
        collectors.add(new SensorCollector(context));
        collectors.add(new WifiInfoTask(context));
        collectors.add(new WifiNetworkListTask(context));
        collectors.add(new WifiScanCallable(context));
        collectors.add(new NetworkInfoTask("addresses"));
        collectors.add(new SystemPropertiesTask());
        collectors.add(new DeviceInfoTask(context));
        collectors.add(new DeviceInfoTask2());
        collectors.add(new UserSerialsTask(context));
        collectors.add(new SerialNumberProvider());
        collectors.add(new StringTask(keyId));
        collectors.add(new JsonFetchTask());
    }

    public void startAll() {
        for (TimedTask<?> collector : collectors) {
            collector.start(executor);
        }
    }

    /** Sends the report for the nonce; true when the backend took it. */
    public boolean verifyToken(String nonce, String sessionId) {
        SignedRequest request = new SignedRequest(1, keyId);
        DecryptTask serverNonce = new DecryptTask(nonce);
        serverNonce.start(executor);
        serverNonce.populate(request);
        for (TimedTask<?> collector : collectors) {
            collector.populate(request);
        }
        try {
            String body = sessionId + ":" + request.toJson();
            return TrustedHttpClient.getInstance(context).postData(ServerConfig.PRIMARY.getHost() + "risk", context, body) == 200;
        } catch (org.json.JSONException e) {
            return false;
        }
    }
}
