package com.fenbevex.bestsignswtoken;

import android.os.Build;

import org.json.JSONObject;

public class DeviceInfoTask2 extends TimedTask<JSONObject> {

    @Override
    public
    String getCategory() {
        return "";
    }

    /**
     * Returns null instead of throwing when the JSON cannot be built, so callers must handle a
     * null result.
     */
    @Override
    public JSONObject call() {
        try {
            DeviceModelJson model = new DeviceModelJson();
            model.setDevice(Build.MODEL + StringXor.equals(7, "'%)") + Build.PRODUCT);
            return model.toJson();
        } catch (ClientException e) {
            return null;
        }
    }

    @Override
    public String getName() {
        return StringDecoder.valueOf(")+9927\u001a:39", 77);

    }
}
