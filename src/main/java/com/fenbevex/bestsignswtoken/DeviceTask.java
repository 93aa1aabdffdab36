package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import unnamed.DialogController;

/** Registers this device and its token with the backend for the user. */
public class DeviceTask implements Runnable {
    private final Context context;
    private final String userId;
    private final PayloadBuilder session;
    private final DialogController controller;

    public DeviceTask(Context context, String userId, PayloadBuilder session, DialogController controller) {
        this.context = context;
        this.userId = userId;
        this.session = session;
        this.controller = controller;
    }

    @Override
    public void run() {
        if (session == null) {
            dismiss();
            return;
        }
        int status = TrustedHttpClient.getInstance(context).postData(ServerConfig.PRIMARY.getHost() + "device",
                context, userId + ":" + DeviceIdUtils.getDeviceIdHex(context) + ":" + session.getIdentifier().getHashString());
        dismiss();
    }

    /** Closes the progress dialog that the caller opened. */
    private void dismiss() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                controller.dismiss();
            }
        });
    }
}
