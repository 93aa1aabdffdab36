/*
 * Turns a Location into a JSONObject holding its latitude, longitude, altitude and accuracy, with
 * keys from StringDecoder.
 */
package com.fenbevex.bestsignswtoken;

import android.location.Location;
import android.util.Log;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationJson implements JsonProvider {
    private static final String EMPTY_TAG = "";

    private final Location location;

    public LocationJson(Location location) {
        this.location = location;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            // location must be non-null: a null one throws NullPointerException here, and the
            // catch below does not handle it.
            result.put(StringDecoder.valueOf("", 5), location.getLatitude());
            if (Integer.parseInt("0") == 0) {
                result.put(StringDecoder.valueOf("54<", 1369), location.getLongitude());
            }
            result.put(StringDecoder.valueOf("28!", 83), location.getAltitude());
            result.put(StringDecoder.valueOf("", 6), location.getAccuracy());
            return result;
        } catch (JSONException e) {
            StringBuilder buf = null;
            if (Integer.parseInt("0") == 0) {
                buf = new StringBuilder();
            }
            int total = 0;
            if (Integer.parseInt("0") == 0) {
                total = 19 * 29;
            }
            buf.append(StringDecoder.valueOf("", total));
            buf.append(Log.getStackTraceString(e));
            Objects.requireNonNull(buf);
            return null;
        }
    }
}
