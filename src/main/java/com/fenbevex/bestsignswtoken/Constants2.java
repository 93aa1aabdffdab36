/*
 * Public mutable int fields; none is assigned here, so each starts at zero.
 */
package com.fenbevex.bestsignswtoken;

public final class Constants2 {
    public static int CODE, DEBUG_LEVEL, DEFAULT, DEFAULT_VALUE, LOG_LEVEL, TOAST_LENGTH_LONG, debugLevel, defaultValue, level, logLevel, mode, value;
}
