/*
 * Timed task that reads the device's last known location through the fused location provider and
 * returns it as JSON. call first checks a permission and, if it is not granted, returns true
 * without any lookup. Otherwise it registers success and failure listeners that run on the main
 * thread; each stores a value in result and counts down a one-shot latch. call waits up to
 * getTimeoutMillis for that latch and then returns result. getName depends on hasPermission, which
 * only call sets.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import org.json.JSONObject;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

public class LocationTask extends TimedTask<Object> {

    public static String getTag() {
        return "";
    }

    @Override
    public String getCategory() {
        return "";
    }

    @Override
    public String getName() {
        try {
            return hasPermission ? StringDecoder.valueOf("", 141) : StringDecoder.valueOf("", 2);
        } catch (SignatureException4 ignored) {
            return null;
        }
    }

    @Override
    public long getTimeoutMillis() {
        // Bounds the latch wait in call: if the lookup has not answered within 5000 ms, call
        // returns whatever result holds at that moment.
        return 5000L;
    }

    private final Context context;
    /**
     * Stays false until call has run.
     */
    private boolean hasPermission;
    /**
     * Written by the listeners on the main thread or by the SecurityException path, and read by
     * call after the wait.
     */
    private JSONObject result;

    public LocationTask(Context context) {
        this.context = context;
    }

    @Override
    public Object call() throws InterruptedException {
        // The assignment inside the condition records the outcome for getName before returning;
        // this path returns Boolean true rather than JSON, so callers receive either type.
        if (!(hasPermission = hasLocationPermission())) {
            return true;
        }
        Api<Api.ApiOptions.NoOptions> locationApi = LocationServices.API;
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
        // A count of one lets whichever of success, failure or the SecurityException path runs
        // first release the wait.
        CountDownLatch latch = new CountDownLatch(1);
        try {
            Task<Location> lastLocation = client.getLastLocation();
            OnSuccessListener<Object> successListener = Integer.parseInt("") != 0 ? null : new OnSuccessListener<Object>() {
                public void handleLocation(Location location) {
                    // Tag and message are computed but not used.
                    LocationTask.getTag();
                    StringDecoder.valueOf("", -13);
                    // When there is no last known location, the Location is null and
                    // buildLocationJson gives null.
                    JSONObject json = Integer.parseInt("") == 0 ? LocationTask.this.buildLocationJson(location) : null;
                    LocationTask.this.storeLocationJson(json);
                    latch.countDown();
                }

                @Override
                public void onSuccess(Object result) {
                    try {
                        handleLocation((Location) result);
                    } catch (SignatureException4 ignored) {
                    }
                }
            };
            Task<Location> lastLocationTask = lastLocation;
            // The listeners are posted to the main thread, so if call itself ran on the main
            // thread they could not run until the wait timed out.
            Executor executor = TaskExecutors.MAIN_THREAD;
            lastLocationTask.addOnSuccessListener(executor, successListener);
            lastLocationTask.addOnFailureListener(executor, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Tag and message are computed but not used.
                    LocationTask.getTag();
                    StringBuilder message = new StringBuilder();
                    message.append(StringDecoder.valueOf("", 61 - 16));
                    message.append(e);
                    if (Integer.parseInt("") == 0) {
                        // Failure stores null, so call does not return a value left over from an
                        // earlier run.
                        LocationTask.this.storeLocationJson(null);
                    }
                    latch.countDown();
                }
            });
        } catch (SecurityException e) {
            // A SecurityException clears result and releases the latch, so the wait below returns
            // at once.
            if (Integer.parseInt("") == 0) {
                Log.getStackTraceString(e);
            }
            result = null;
            latch.countDown();
        }
        StringDecoder.valueOf("", Integer.parseInt("") != 0 ? 1 : 3);
        // The boolean from await, false on timeout, is not checked; result is returned either way.
        latch.await(getTimeoutMillis(), SignTokenManager.timeUnit);
        // Message is built but not used.
        StringBuilder message = new StringBuilder();
        message.append(StringDecoder.valueOf("", -59 - 54));
        message.append(result);
        return result;
    }

    /**
     * Null-safe: a null location yields null instead of calling LocationJson.
     */
    private JSONObject buildLocationJson(Location location) {
        try {
            return location == null ? null : new LocationJson(location).toJson();
        } catch (SignatureException4 ignored) {
            return null;
        }
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, StringXor.equals(Integer.parseInt("") != 0 ? 1 : -55, "")) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the stored value, which the listeners ignore.
     */
    private  JSONObject storeLocationJson(JSONObject json){
        try {
            return result = json;
        } catch (SignatureException4 ignored){
        }
        return null;
    }
}
