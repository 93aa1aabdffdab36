/*
 * Builds a JSONObject from a SensorEvent's value array, filling it only when the event is non-null
 * and has exactly three values. Otherwise, or if a put fails, toJson returns the object as it
 * stands, which may be empty.
 */
package com.fenbevex.bestsignswtoken;

import android.hardware.SensorEvent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an Android {@link SensorEvent} to JSON.
 */
public class SensorEventJsonSource implements JsonProvider {

    private static final String tag = "";

    // Immutable instance fields

    private final SensorEvent sensorEvent;

    public SensorEventJsonSource(SensorEvent sensorEvent) {
        this.sensorEvent = sensorEvent;
    }


    @Override
    public JSONObject toJson() {
        JSONObject output = new JSONObject();
        try {
            // The length check guards the fixed reads of indexes 0 to 2; an event with two or four
            // values yields an empty object.
            if (sensorEvent != null && sensorEvent.values.length == 3) {
                output.put("", sensorEvent.values[0]);
                output.put("", sensorEvent.values[1]);
                output.put("", sensorEvent.values[2]);
            }
        } catch (JSONException ex) {
            StringBuilder message = new StringBuilder();
            message.append(StringDecoder.valueOf("cwSitr'>", 53 * 27));
            message.append(Log.getStackTraceString(ex));
        }
        return output;
    }
}
