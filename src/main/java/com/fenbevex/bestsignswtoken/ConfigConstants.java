/*
 * Holds four shared string key constants and a property name built by StringDecoder.
 */
package com.fenbevex.bestsignswtoken;

public class ConfigConstants {

    public static final String KEY_U = "";
    public static final String KEY_X = "";
    public static final String KEY_P = "";
    public static final String KEY_R = "";

    public static String getPropertyName() {
        return StringDecoder.valueOf("4(7&9", 5);
    }
}
