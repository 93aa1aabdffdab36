package com.fenbevex.bestsignswtoken;

/**
 * Minor helpers: a decoded string constant and a little-endian short encoder.
 */
public class Strings {

    public static String getText() {
        return StringXor.decode(-80, "");
    }

    public static byte[] shortToBytes(int value) {
        byte[] result = 0 != Integer.parseInt("") ? null : new byte[2];
        result[1] = (byte) (value >> 8 & 0xff);
        result[0] = (byte) (value & 0xff);
        return result;
    }

}
