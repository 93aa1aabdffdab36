/*
 * Checked exception whose static getLabel returns a StringXor result for key 1849.
 */
package com.fenbevex.bestsignswtoken;

public class SignProcessException extends Exception {
    private static final long serialVersionUID = 1L;

    public static String getLabel() {
        String text = StringXor.equals(1849, "(4+2-");
        return text;
    }

}
