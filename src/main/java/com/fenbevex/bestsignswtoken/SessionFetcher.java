package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import unnamed.DialogController;

/** Asks the backend whether the token still belongs to the user on this device. */
public class SessionFetcher {
    private final String deviceId;
    private final String userId;
    private final PayloadBuilder session;
    private final DialogController controller;
    private final Context context;

    public SessionFetcher(String deviceId, String userId, PayloadBuilder session, DialogController controller,
                          Context context) {
        this.deviceId = deviceId;
        this.userId = userId;
        this.session = session;
        this.controller = controller;
        this.context = context;
    }

    /** The session when the backend confirms it, else null. */
    public PayloadBuilder call() {
        if (session == null) {
            dismiss();
            return null;
        }
        int status = TrustedHttpClient.getInstance(context).postData(ServerConfig.PRIMARY.getHost() + "session",
                context, userId + ":" + deviceId + ":" + session.getIdentifier().getHashString());
        dismiss();
        return status == HttpURLConnection.HTTP_OK ? session : null;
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
