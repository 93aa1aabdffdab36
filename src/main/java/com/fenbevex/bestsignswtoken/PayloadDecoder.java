/*
 * Splits a message around a separator and Base64-decodes the part before it. The extract methods
 * return null instead of throwing when the input is null or has the wrong shape.
 * decodeBase64Payload also turns decoding errors into null, so callers must check every result for
 * null.
 */
package com.fenbevex.bestsignswtoken;

import ext.org.bouncycastle.util.encoders.Base64;

@SuppressWarnings("squid:S00104")
public class PayloadDecoder {

    public static byte[] decodeBase64Payload(String message) {
        byte[] result = null;
        try {

            String encodedPayload = extractFirstPart(message);

            if (encodedPayload != null) {
                result = Base64.decode(encodedPayload);
            }

        } catch (Exception ex) {
            // invalid payload: result stays null
        }
        return result;
    }

    public static String extractSecondPart(final String message) {
        if (message == null) {
            return null;
        }

        // Exactly two pieces are needed. split drops trailing empty pieces, so a message that ends
        // with the separator yields one piece and therefore null.
        String[] msg = message.split(StringDecoder.decode(425, ""));

        if (msg.length == 2) {
            return msg[1];
        }
        return null;
    }

    public static String extractFirstPart(final String message) {
        try {
            // A null message throws at this point and is caught below, so the method returns null.
            if (!message.contains("|")) {
                return null;
            }

            String payload = message.split(StringDecoder.decode(-27, ""))[0];

            // An empty first piece is reported as null, so callers never receive an empty payload.
            if (!payload.isEmpty()) {
                return payload;
            }
        } catch (Exception e) {
            // malformed or missing message
        }

        return null;

    }

}
