package com.fenbevex.bestsignswtoken;

import org.json.JSONException;
import org.json.JSONObject;

/** The library's build, as JSON. */
public class ApiRequest implements JsonProvider {
    @Override
    public JSONObject toJson() {
        try {
            return new JSONObject().put("applicationId", AppBuildConfig.APPLICATION_ID)
                    .put("versionCode", AppBuildConfig.VERSION_CODE);
        } catch (JSONException e) {
            return null;
        }
    }
}
