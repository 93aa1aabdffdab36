/*
 * XORs each character with a key that rises by one per character, masked to a fixed bit pattern.
 * Applying it twice with the same key restores the input. The result is interned.
 */
package com.fenbevex.bestsignswtoken;

/**
 * Decodes an obfuscated string by XOR-ing each char with a rolling key.
 */
public class StringXor {
    public static String equals(int key, String stringparam) {
        char[] ch = null;
        int len = 0;
        int i = 0;

        String j = "0";
        if (Integer.parseInt("0") != 0) {
            j = "22";
        }
        if (Integer.parseInt(j) == 0) {
            ch = stringparam.toCharArray();
            len = ch.length;
        }

        int d = 4;
        if (Integer.parseInt(j) == 0) {
            d = 5;
        }
        // j stays "0", so d is 5 and the mask is 127 ^ 32 = 95. With key 104, the first character
        // is XORed with 104 & 95 = 72, the next with 105 & 95, and so on.
        int mask = ((4 << d) - 1) ^ 0x20;

        for (; i != len; i++) {
            ch[i] = (char) (ch[i] ^ (key++ & mask));
        }

        String value = String.valueOf(ch, 0, len);
        return value.intern();
    }

    public static String decode(int key, String s) {
        return equals(key, s);
    }
}
