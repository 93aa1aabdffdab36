package com.fenbevex.bestsignswtoken;

import android.content.Context;

import ext.org.bouncycastle.util.encoders.Base64;

/**
 * Verifier that reports a flag bit decoded from the token to the listener.
 */
public class FlagVerifier extends BaseVerifier {

    /**
     * Creates a new instance.
     *
     * @param context    the Android context
     * @param token      the token to process
     * @param keyService the key service
     */
    public FlagVerifier(Context context, String token, KeyStorage keyService) {
        super(context, token, keyService);
    }

    /**
     * Returns a decoded constant string.
     *
     * @return the decoded string
     */
    public static String defaultValue() {
        return StringDecoder.valueOf("", 49);
    }

    /**
     * Runs the base handling, then reports whether the lowest bit of the Base64 decoded
     * token part 4 is set, together with token part 3.
     *
     * @param listener the callback to run
     */
    @Override
    public void handle(ResultListener2 listener) throws FenbevexException,
            ConfigException5 {
        super.handle(listener);

        boolean res = (Base64.decode(getPart(4))[0] & 0x1) == 0x1;
        listener.onResult(res, getPart(3));
    }
}
