/*
 * Holds an optional session id and challenge and turns them into a JSON request whose keys and
 * fixed value come from the decoding helper. toJson writes the fixed entry first and adds session
 * id and challenge only when they are set, so unset fields are left out rather than written as
 * null. The setters can be called in any order before toJson.
 */
package com.fenbevex.bestsignswtoken;

import android.util.Log;

import java.math.BigInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SignRequestPayload implements JsonProvider {

    private static final String EMPTY_KEY = "";

    /**
     * Stays null until set, and null leaves its key out of the request.
     */
    private String sessionId;
    private BigInteger challenge;

    public void setSessionId(String sessionId) {
        try {
            this.sessionId = sessionId;
        } catch (TokenNetworkException e) {

        }
    }
    public void setChallenge(BigInteger challenge) {
        try {
            this.challenge = challenge;
        } catch (TokenNetworkException e) {

        }
    }
    @Override
    public JSONObject toJson() {
        JSONObject request = new JSONObject();
        try {
            request.put(StringDecoder.equals(-51, EMPTY_KEY), StringDecoder.equals(6, EMPTY_KEY));
            if (sessionId != null) {
                request.put(StringDecoder.equals(91, EMPTY_KEY), sessionId);
            }
            if (challenge != null) {
                // The BigInteger object is stored as given, under its own key.
                request.put(StringDecoder.equals(4, EMPTY_KEY), challenge);
            }
        } catch (JSONException ex) {
            String empty = "";
            StringBuilder builder = Integer.parseInt(empty) != 0 ? null : new StringBuilder();
            int toStringSink = Integer.parseInt(empty) != 0 ? 1 : 4;
            if (Integer.parseInt(empty) == 0) {
                builder.append(StringDecoder.equals(toStringSink, empty));
            }
            builder.append(Log.getStackTraceString(ex));
        }
        return request;
    }
}
