/*
 * Holds five public static int fields that are never assigned here and so start at zero.
 */
package com.fenbevex.bestsignswtoken;

public final class AppConstants {
    public static int DEFAULT_VALUE, LOG_LEVEL, VALUE, debugLevel, logLevel;
}
