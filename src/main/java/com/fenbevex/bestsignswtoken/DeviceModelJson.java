package com.fenbevex.bestsignswtoken;

import org.json.JSONException;
import org.json.JSONObject;

/** The device model, as JSON. */
public class DeviceModelJson implements JsonProvider {
    private String device;

    public void setDevice(String device) {
        this.device = device;
    }

    @Override
    public JSONObject toJson() {
        try {
            return new JSONObject().put("device", device);
        } catch (JSONException e) {
            return null;
        }
    }
}
