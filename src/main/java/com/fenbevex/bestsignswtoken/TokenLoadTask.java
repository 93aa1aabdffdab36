package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import ext.org.bouncycastle.crypto.InvalidCipherTextException;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.concurrent.Callable;

/**
 * Loads the stored key bundle and notifies the handler when one was found.
 */
public class TokenLoadTask extends HandlerMessenger implements Callable<PayloadBuilder> {

    private static final String TAG = "";

    private final Context context;

    public TokenLoadTask(Context context, Handler handler) {
        super(handler);
        this.context = context;
    }

    public static String label() {
        return StringXor.equals(-11, "");
    }

    @Override
    public PayloadBuilder call() {
        try {
            PayloadBuilder account = null;
            if ((account = KeyFileStore.loadKeyBundle(this.context)) != null) {
                // Send message to the main thread
                sendMessage(TokenEvents.TOKEN_LOADED);
            }
            return account;
        } catch (IOException e) {
            StringXor.equals(138, "");
            Log.getStackTraceString(e);
        } catch (KeyBundleException e) {
            StringXor.equals(-19, "");
            Log.getStackTraceString(e);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidCipherTextException e) {
            Log.getStackTraceString(e);
        }

        return null;
    }
}
