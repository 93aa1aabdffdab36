/*
 * Parses a 136-byte bundle into four fields and accepts it only when its last 32 bytes equal a
 * digest of the first 104. TokenRecordParser does all of the checking in its constructor and
 * throws AuthException4 on a mismatch. toRecord then wraps the four fields in a TokenRecord, whose
 * private constructor leaves the parser as the only way to build one.
 */
package com.fenbevex.bestsignswtoken;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class TokenRecord extends SessionCredentials {

    private TokenRecord(byte[] labelA, byte[] labelB, byte[] key, byte[] nonce) {
        super(labelA, labelB, key, nonce);
    }

    public static String decodeTag() {
        return StringDecoder.decode("", 0xa7);
    }

    public static class TokenRecordParser {

        private byte[] labelA = new byte[8];
        private byte[] labelB = new byte[32];
        private byte[] key = new byte[32];
        private byte[] nonce = new byte[32];
        private byte[] digest = new byte[32];

        /**
         * Offsets are labelA 0–7, labelB 8–39, key 40–71, nonce 72–103 and digest 104–135. A
         * shorter bundle makes arraycopy throw IndexOutOfBoundsException, and any bytes past 135
         * are ignored.
         */
        public TokenRecordParser(byte[] bundle) throws NoSuchAlgorithmException, AuthException4 {
            System.arraycopy(bundle, 0, this.labelA, 0, 8);
            System.arraycopy(bundle, 8, this.labelB, 0, 32);
            System.arraycopy(bundle, 40, this.key, 0, 32);
            System.arraycopy(bundle, 72, this.nonce, 0, 32);
            System.arraycopy(bundle, 104, this.digest, 0, 32);

            // The trailing 32 bytes are a digest over the first 104
            if (!digestMatches(Arrays.copyOfRange(bundle, 0, 104), this.digest)) {
                throw new AuthException4();
            }
        }

        private final boolean digestMatches(byte[] body, byte[] expected) throws NoSuchAlgorithmException {
            MessageDigest md = MessageDigest.getInstance(
                    0 != Integer.parseInt("")
                            ? ""
                            : StringDecoder.decode("", -89));
            return Arrays.equals(md.digest(body), expected);
        }

        public TokenRecord toRecord() {
            try {
                return new TokenRecord(this.labelA, this.labelB, this.key, this.nonce);
            } catch (NetworkException5 e) {
                return null;
            }
        }
    }
}
