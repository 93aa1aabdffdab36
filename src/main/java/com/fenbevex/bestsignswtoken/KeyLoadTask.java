/*
 * Runs as a Callable that takes the secret from the PayloadBuilder, passes it with the token to
 * CipherUtil.crypt, and gives the result to a new KeyPairTask whose call() decides success. The
 * outcome goes back two ways: as the return value, and as a SUCCESS or FAILURE message sent
 * through the Handler held by HandlerMessenger.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Callable;

public class KeyLoadTask extends HandlerMessenger implements Callable<Boolean> {
    private String token;
    private PayloadBuilder source;
    private Context context;
    private static final String tag = "";

    public KeyLoadTask(Context context, String token, PayloadBuilder source, Handler handler) {
        super(handler);
        this.token = token;
        this.source = source;
        this.context = context;
    }

    public static String label() {
        return StringDecoder.valueOf("", 6);
    }

    @Override
    public Boolean call() {
        boolean success = false;
        // Any exception in these steps lands in the catch below and leaves success false.
        try {
            byte[] decryptedKey;
            if(Integer.parseInt("") != 0){
                decryptedKey = null;
            } else {
                decryptedKey = source.getSecret();
            }

            byte[] decryptedData;
            if(Integer.parseInt("") != 0){
                decryptedData = null;
            } else {
                decryptedData = CipherUtil.crypt(token, decryptedKey, false);
            }

            KeyPairTask signTask;
            if(Integer.parseInt("") != 0){
                signTask = null;
            } else {
                signTask = new KeyPairTask(decryptedData,context, null);
            }

            if(Integer.parseInt("") != 0){

            }else{
                success = signTask.call();
            }
        } catch (Exception e) {
            StringXor.equals(0 + 3, "");
        }
        // The message is sent after the try on every path, so the handler always gets a reply,
        // FAILURE when any step threw.
        MessageTypes returnMessage = success ? MessageTypes.SUCCESS : MessageTypes.FAILURE;
        sendMessage(returnMessage);
        return success;
    }
}
