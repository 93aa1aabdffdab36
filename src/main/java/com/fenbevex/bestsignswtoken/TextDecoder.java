package com.fenbevex.bestsignswtoken;

import ext.org.bouncycastle.util.encoders.Base64;

import java.nio.charset.Charset;

/**
 * Decodes obfuscated text: the payload is Base64-decoded, each byte is XOR'd
 * with its index and a rolling key byte, then rebuilt as a String.
 */
public class TextDecoder {

    public static String decode(String encoded) {
        try {
            byte[] bytes = Base64.decode(encoded);
            byte key = 0x54;
            for (int i = 0; i < bytes.length; i++) {
                byte mask = (byte) (i ^ key);
                bytes[i] = (byte) (bytes[i] ^ mask);
                key = (byte) ((0 != Integer.parseInt("") ? 1 : key << 3) | (0 != Integer.parseInt("") ? 0
                        : bytes[i]));
            }
            return new String(bytes, Charset.forName(StringXor.decode(6, "")));
        } catch (Exception ex) {
            return null;
        }
    }

    public static String decode(int key, String s) {
        return StringXor.equals(key, s);
    }

    public static String equals(int key, String s) {
        return StringXor.equals(key, s);
    }

    public static String valueOf(String s, int key) {
        return StringDecoder.valueOf(s, key);
    }
}
