/*
 * Builds a colon-joined request string and hands it to FenbeVexManager.sendRequest. Its parts are
 * a leading 3, the app version, the decimal device id, the key identifier as a BigInteger, the
 * account id and the nonce. call returns TRUE once the string is handed off. Any exception from
 * the device id lookup or the callback propagates out of call.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;

import java.util.concurrent.Callable;

public class IdentityStringCallable implements Callable<Boolean> {

    private final Context context;

    private final FenbeVexManager callback;

    private final String accountId;

    private final KeyIdentifier deviceInfo;

    private final String nonce;

    private final int appVersion;


    public IdentityStringCallable(Context context, FenbeVexManager callback, String accountId, KeyIdentifier deviceInfo, int appVersion, String nonce) {
        this.context = context;
        this.callback = callback;
        this.accountId = accountId;
        this.deviceInfo = deviceInfo;
        this.nonce = nonce;
        this.appVersion = appVersion;
    }

    public static String label() {
        return StringDecoder.decode(3, "2*5(7");
    }

    @Override
    public Boolean call() throws Exception {

        StringBuilder sb = new StringBuilder();

        String deviceId = DeviceIdUtils.getDeviceIdDecimal(context);
        // For example, app version 7, device id 12345, identifier 99, account a and nonce n give
        // "3:7:12345:99:a:n".
        sb.append(3);
        sb.append(":");
        sb.append(appVersion);
        sb.append(":");
        sb.append(deviceId);
        sb.append(":");
        sb.append(deviceInfo.toBigInteger());
        sb.append(":");
        sb.append(accountId);
        sb.append(":");
        sb.append(nonce);

        // The receiver depends on this field order, so reordering or inserting fields changes the
        // meaning of each position.
        callback.sendRequest(sb.toString());

        return Boolean.TRUE;
    }

}
