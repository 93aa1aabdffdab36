package com.fenbevex.bestsignswtoken;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.net.HttpURLConnection;
import java.util.concurrent.Callable;

/** Hands the device's push token to the backend, at most once an hour. */
public class FcmTokenUploader implements Callable<Boolean> {
    private final Context context;
    private final PayloadBuilder session;

    public FcmTokenUploader(Context context, PayloadBuilder session) {
        this.context = context;
        this.session = session;
    }

    @Override
    public Boolean call() {
        if (session == null || !TimestampPrefs.isExpired(context)) {
            return false;
        }
        String token;
        try {
            token = Tasks.await(FirebaseMessaging.getInstance().getToken());
        } catch (Exception e) {
            // no push service on this device
            return false;
        }
        int status = TrustedHttpClient.getInstance(context).postData(ServerConfig.PRIMARY.getHost() + "push",
                context, session.getIdentifier().getHashString() + ":" + token);
        if (status == HttpURLConnection.HTTP_OK) {
            TimestampPrefs.saveTimestamp(context);
        }
        return status == HttpURLConnection.HTTP_OK;
    }
}
