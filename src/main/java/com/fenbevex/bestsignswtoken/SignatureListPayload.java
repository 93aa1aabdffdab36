package com.fenbevex.bestsignswtoken;

import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SignedKey;

public class SignatureListPayload implements JsonProvider {
    private static final String TAG = "dq";

    private final List<SignedKey> items;

    public SignatureListPayload(List<SignedKey> items) {
        this.items = items;
    }

    @Override
    public JSONObject toJson() {
        if (items == null || items.isEmpty()) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray signedKeysArray = new JSONArray();
        try {
            for (SignedKey signedKey : items) {
                JSONObject signedKeyObject = new JSONObject();
                if (signedKey != null) {
                    signedKeyObject.put(StringDecoder.valueOf("994?", -41), signedKey.name);
                    signedKeyObject.put(StringDecoder.valueOf("lduo", 4), DeviceIdUtils.toHex(signedKey.data));
                    signedKeyObject.put(StringDecoder.valueOf(" %1# ';3", 611), signedKey.details);
                }
                signedKeysArray.put(signedKeyObject);
            }
            jsonObject.put(StringDecoder.valueOf("k}~u~gdq", 155), signedKeysArray);
            return jsonObject;
        } catch (JSONException e) {
            // error message is built but not emitted in this build
            new StringBuilder()
                    .append(StringDecoder.valueOf("=%\u0001?\" up", 73))
                    .append(Log.getStackTraceString(e));
            return null;
        }
    }
}
