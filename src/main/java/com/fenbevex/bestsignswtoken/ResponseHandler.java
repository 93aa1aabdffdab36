/*
 * Runs the base verifier's handling, then dispatches on the status held in input part 4: each of
 * three decoded status strings maps to onStart, onClose or onComplete on the listener, and any
 * other status calls nothing.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;

/**
 * A response handler that reads the status field of the input and notifies the listener accordingly.
 */
public class ResponseHandler extends BaseVerifier {

    public ResponseHandler(final Context applicationContext, final String rawInputData,
                           final KeyStorage keyStorage) {
        super(applicationContext, rawInputData, keyStorage);
    }

    /**
     * super.handle runs first; a FenbevexException or ConfigException5 from it ends the method
     * before the status is read.
     */
    @Override
    public void handle(final ResultListener2 listener) throws FenbevexException, ConfigException5 {
        super.handle(listener);

        final String status;
        if (Integer.parseInt("") != 0) {
            status = null;
        } else {
            status = getPart(4);
        }

        // The checks run in order and at most one listener method fires per call.
        if (status.equals(StringDecoder.valueOf("", 87))) {
            listener.onStart();
        } else if (status.equals(StringDecoder.valueOf("", 4))) {
            listener.onClose();
        } else if (status.equals(StringDecoder.valueOf("", 26))) {
            listener.onComplete();
        }
    }

    public static String defaultValue() {
        return TextDecoder.equals(6, "");
    }
}
