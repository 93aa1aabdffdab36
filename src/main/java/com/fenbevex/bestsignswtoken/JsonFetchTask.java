/*
 * Timed task whose call returns the JSON from a new ApiRequest, and returns null when a
 * NetworkException is thrown.
 */
package com.fenbevex.bestsignswtoken;

import org.json.JSONObject;

public class JsonFetchTask extends TimedTask<JSONObject> {

    @Override
    public JSONObject call() {
        try {
            return new ApiRequest().toJson();
        } catch (NetworkException e) {
            return null;
        }
    }

    @Override
    public String getCategory() {
        return "";
    }

    @Override
    public String getName() {
        return StringXor.equals(-25, "");
    }
}
