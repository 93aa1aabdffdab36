/*
 * Checked exception carrying only a static tag accessor.
 */
package com.fenbevex.bestsignswtoken;

public class FenbevexException
    extends Exception {
    private static final long serialVersionUID = 1L;

    public static String getErrorTag() {
        return StringDecoder.valueOf("$8'6)", 53);
    }
}
