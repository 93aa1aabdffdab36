/*
 * Static logging methods with empty bodies, so every message passed to them is discarded;
 * getLogTag returns a string from StringXor.equals.
 */
package com.fenbevex.bestsignswtoken;

/**
 * Logging entry points; all of them do nothing.
 */
public class LogUtil {

    public static String getLogTag() {
        return StringXor.equals(23, "&6)4+");
    }

    public static void verbose(String tag, String message) {
    }

    public static void debug(String tag, String message) {
    }

    public static void info(String tag, String message) {
    }

    public static void warn(String tag, String message) {
    }

    public static void error(String tag, String message) {
    }
}
