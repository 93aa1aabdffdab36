package com.fenbevex.bestsignswtoken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Gathers the device's network addresses under one name. */
public class AddressCollector {
    private final String name;
    private final JSONArray addresses = new JSONArray();

    public AddressCollector(String name) {
        this.name = name;
    }

    public void add(String address) {
        addresses.put(address);
    }

    public JSONObject build() throws JSONException {
        return new JSONObject().put(name, addresses);
    }
}
