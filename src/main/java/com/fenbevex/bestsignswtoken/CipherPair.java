/*
 * Holds an IV and a ciphertext together as two fixed array references.
 */
package com.fenbevex.bestsignswtoken;

/**
 * Simple class for holding IV and ciphertext pairs.
 *
 */
public class CipherPair {
    private final byte[] iv;
    private final byte[] cipherText;

    public static String getName() {
        return TextDecoder.equals(4, "5+6)8");
    }

    /**
     * Argument order is ciphertext first, then IV; both arrays are stored as given, so later
     * changes by the caller show through the getters.
     */
    public CipherPair(final byte[] ciphertext, final byte[] iv) {
        this.iv = iv;
        this.cipherText = ciphertext;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getCipherText() {
        return cipherText;
    }
}
