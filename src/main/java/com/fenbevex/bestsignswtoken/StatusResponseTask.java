package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import java.net.HttpURLConnection;

/** Sends the signed status request and posts SUCCESS or FAILURE to the handler. */
public class StatusResponseTask implements Runnable {
    private final Context context;
    private final String payload;
    private final Handler handler;

    public StatusResponseTask(Context context, String payload, Handler handler) {
        this.context = context;
        this.payload = payload;
        this.handler = handler;
    }

    @Override
    public void run() {
        int status = TrustedHttpClient.getInstance(context).postData(ServerConfig.PRIMARY.getHost() + "status", context, payload);
        Message msg = new Message();
        msg.obj = status == HttpURLConnection.HTTP_OK ? MessageTypes.SUCCESS : MessageTypes.FAILURE;
        handler.sendMessage(msg);
    }
}
