/*
 * Serializes two optional string values into a JSONObject, taking the keys from StringDecoder.
 */
package com.fenbevex.bestsignswtoken;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactJson implements JsonProvider {
    private static final String EMPTY_TAG = "";

    private final String primaryValue;
    private final String secondaryValue;

    public ContactJson(String primaryValue, String secondaryValue) {
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();

        try {
            // A null value and an empty value are both left out, so when both are missing the
            // result is an empty object.
            if (primaryValue != null && !primaryValue.isEmpty()) {
                result.put(StringDecoder.valueOf("", 54), primaryValue);
            }
            if (secondaryValue != null && !secondaryValue.isEmpty()) {
                result.put(StringDecoder.valueOf("", -10), secondaryValue);
            }
        } catch (JSONException e) {
            StringBuilder buf = null;
            if (Integer.parseInt("0") == 0) {
                buf = new StringBuilder();
            }

            int total = 0;
            if (Integer.parseInt("0") == 0) {
                total = 106 - 95;
            }
            buf.append(StringDecoder.valueOf("", total));
            buf.append(Log.getStackTraceString(e));
        }
        return result;
    }
}
