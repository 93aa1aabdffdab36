/*
 * Checked exception with a static getLabel that returns the StringXor result for key 104.
 */
package com.fenbevex.bestsignswtoken;

public class ConfigException5 extends Exception {
    private static final long serialVersionUID = 1L;

    public static String getLabel() {
        String text = StringXor.equals(104, "");
        return text;
    }
}
