package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

/**
 * Runs three steps in order: fetch the token record, optionally add its token, then decrypt the
 * key. It returns true only when the listener is still reachable and has been handed the payload.
 */
public class RequestTask extends HandlerMessenger implements Callable<Boolean> {

    private static final String TAG = "vz";
    private final Context context;
    private final String account;
    private final WeakReference<ConfigListener> callback;
    private final boolean verifyFirst;

    public RequestTask(Context context, String account,boolean verifyFirst, Handler ch, ConfigListener callback) {
        super(ch);
        this.context = context;
        this.account = account;
        // Held weakly so a pending task does not keep the listener alive. If the listener is
        // collected, the run ends as a failure.
        this.callback = new WeakReference<>(callback);
        this.verifyFirst = verifyFirst;
    }

    public static String label() {

            return StringXor.equals(713, "xd{b}");
    }

    @Override
    public Boolean call() {
        TokenRecord content = null;
        try {
            TokenFetchTask configFileTask = new TokenFetchTask(context, getHandler(), StringDecoder.valueOf("K(IO[xjVnhvGeqg",24));
            if (Integer.parseInt("0") == 0) {
                content = configFileTask.call();
            }
            // Any exception in the add step returns false here without posting a failure event,
            // unlike the outer handler.
            if (verifyFirst) {
                try {
                    TokenAddTask task = new TokenAddTask(content, context, getHandler());
                    task.call();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                    return false;
                }
            }

            KeyDecryptTask task = new KeyDecryptTask(content, context, account, getHandler());
            PayloadBuilder payload = null;
            if (Integer.parseInt("0") == 0) {
                payload = task.call();
            }
            ConfigListener result;
            if (callback != null) {
                result = callback.get();
            } else {
                result = null;
            }
            // The decrypt step has already run by this point, so its payload is dropped when no
            // listener remains.
            if (result == null) {
                sendMessage(TokenEvents.FAILURE);
                return false;
            }
            result.onConfigLoaded(payload);
            sendMessage(TokenEvents.SUCCESS);
            return true;
        } catch (Exception e) {
            Log.getStackTraceString(e);
            sendMessage(TokenEvents.FAILURE);
            return false;
        }

    }
}
