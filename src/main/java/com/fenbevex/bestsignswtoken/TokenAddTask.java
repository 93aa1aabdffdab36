package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.os.Handler;

import java.net.HttpURLConnection;
import java.util.concurrent.Callable;

/** Registers a fetched token with the backend before it is stored; fails unless the backend accepts it. */
public class TokenAddTask extends HandlerMessenger implements Callable<Boolean> {
    private final TokenRecord record;
    private final Context context;

    public TokenAddTask(TokenRecord record, Context context, Handler handler) {
        super(handler);
        this.record = record;
        this.context = context;
    }

    @Override
    public Boolean call() {
        int status = TrustedHttpClient.getInstance(context).postData(ServerConfig.PRIMARY.getHost() + "token",
                context, record.getIdentifier().toBigInteger() + ":" + DeviceIdUtils.getDeviceIdHex(context));
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IllegalStateException("token refused: " + status);
        }
        return true;
    }
}
