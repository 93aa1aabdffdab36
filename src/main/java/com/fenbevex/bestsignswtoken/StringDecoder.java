package com.fenbevex.bestsignswtoken;

public class StringDecoder {
    public static String valueOf(String s, int key) {
        char[] d = s.toCharArray();

        // ((4 << 5) - 1) ^ 0x20 == 0x5F
        final int mask = ((4 << 5) - 1) ^ 0x20;

        // each char is XORed with the running key limited by the mask
        for (int i = 0; i != d.length; i++) {
            d[i] ^= (char) (key & mask);
            key++;
        }

        return String.valueOf(d, 0, d.length).intern();
    }

    public static String decode(String s, int key) {
        return valueOf(s, key);
    }

    public static String decode(int key, String s) {
        return valueOf(s, key);
    }

    public static String equals(int key, String s) {
        return valueOf(s, key);
    }
}
