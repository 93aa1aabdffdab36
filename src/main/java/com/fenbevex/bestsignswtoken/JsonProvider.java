package com.fenbevex.bestsignswtoken;

import org.json.JSONObject;

public interface JsonProvider {

    /**
     * 返回{@link JSONObject}
     *
     * @return JSONObject
     */
    JSONObject toJson();
}
