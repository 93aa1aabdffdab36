/*
 * Builds a JSON request payload from the saved session identifier and a device number, which
 * serves as the challenge.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;

import java.math.BigInteger;

import org.json.JSONObject;

public class DeviceInfoTask
    extends TimedTask<JSONObject> {
    private final Context context;

    public DeviceInfoTask(Context context) {
        this.context = context;
    }

    @Override
    public JSONObject call() {
        TokenLoadTask loadTask = new TokenLoadTask(context, null);
        SessionCredentials credentials = loadTask.call();
        // When no credentials are stored, the session ID is left null, and the payload is still
        // built with only the challenge.
        String sessionId = credentials != null ? credentials.getIdentifier().getHashString() : null;
        Context context = this.context;
        BigInteger deviceNumber = DeviceIdUtils.getDeviceNumber(context);
        SignRequestPayload payload = new SignRequestPayload();
        payload.setSessionId(sessionId);
        payload.setChallenge(deviceNumber);
        return payload.toJson();
    }

    @Override
    public String getName() {
        return StringDecoder.valueOf("awdBf|h", 3);
    }

    @Override
    public String getCategory() {
        return "";
    }
}
