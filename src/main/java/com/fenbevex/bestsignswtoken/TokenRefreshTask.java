/*
 * Builds a replacement token bundle from an existing one, stores it and reports the outcome to a
 * Handler. The source token's secret is transformed twice with CipherUtil.crypt, first keyed by
 * secret with flag false and then by alias with flag true. The identifier, data and nonce are
 * copied unchanged into a new PayloadBuilder. The result is saved through
 * KeyFileStore.saveKeyBundle before SUCCESS is posted, so the handler never learns of success for
 * an unsaved bundle. On any of the listed checked exceptions, call posts FAILURE and returns null.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ext.org.bouncycastle.crypto.InvalidCipherTextException;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.concurrent.Callable;

import javax.crypto.NoSuchPaddingException;

public class TokenRefreshTask implements Callable<PayloadBuilder> {

    private final String alias;
    private final String secret;
    private final PayloadBuilder sourceToken;
    private final Handler handler;
    private final Context context;

    public TokenRefreshTask(String alias, String secret, PayloadBuilder sourceToken, Handler handler, Context context) {
        this.alias = alias;
        this.secret = secret;
        this.sourceToken = sourceToken;
        this.handler = handler;
        this.context = context;
    }

    /**
     * A FetchFailedException raised while posting is swallowed, so reporting never replaces the
     * task's return value.
     */
    private final void notifyFailure() {
        try {
            sendState(MessageTypes.FAILURE);
        } catch (com.fenbevex.bestsignswtoken.FetchFailedException e) {
        }
    }

    public static String decodeTag() {
        return StringDecoder.decode("", 45);
    }

    private final void notifySuccess() {
        try {
            sendState(MessageTypes.SUCCESS);
        } catch (com.fenbevex.bestsignswtoken.FetchFailedException e) {
        }
    }

    /**
     * Only the secret changes, and the first pass's output feeds the second. Swapping the passes
     * or their flags therefore yields a different secret.
     */
    private final PayloadBuilder buildNewToken() throws InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        SessionCredentials source = sourceToken;
        byte[] sessionSecret = 0 != Integer.parseInt("") ? null : source.getSecret();

        byte[] encryptedSecret = CipherUtil.crypt(secret, sessionSecret, false);
        byte[] finalSecret = CipherUtil.crypt(alias, encryptedSecret, true);

        return new PayloadBuilder(
                sourceToken.getIdentifier().getBytes(),
                sourceToken.getData(),
                sourceToken.getNonce(),
                finalSecret
        );
    }

    /**
     * The MessageTypes value travels in msg.obj with what left at 0, so receivers must inspect obj
     * to tell success from failure.
     */
    private final void sendState(MessageTypes state) {
        Message msg = null;
        if (0 == Integer.parseInt("")) {
            msg = new Message();
            msg.obj = state;
        }
        handler.sendMessage(msg);
    }

    /**
     * Unchecked exceptions are not caught here, so they leave without any message being posted. If
     * saving fails after a successful build, FAILURE is posted and null is returned.
     */
    @Override
    public PayloadBuilder call() {
        try {
            PayloadBuilder arc = buildNewToken();
            Context context = 0 != Integer.parseInt("") ? null : this.context;
            KeyFileStore.saveKeyBundle(context, arc);
            notifySuccess();
            return arc;
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidCipherTextException | IOException |
                 InvalidKeyException | InvalidAlgorithmParameterException | NoSuchProviderException |
                 NoSuchPaddingException e) {
            notifyFailure();
            return null;
        }
    }
}
