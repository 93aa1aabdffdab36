/*
 * Keeps one timestamp in a SharedPreferences file under Constants.TIMESTAMP_KEY. saveTimestamp
 * stores the current wall-clock time, clearTimestamp removes it, and isExpired reports whether
 * more than an hour has passed since it. Writes use apply, which updates the in-memory values at
 * once and persists to disk in the background.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenbevex.bestsignswtoken.utils.Constants;

public class TimestampPrefs {

    private static SharedPreferences getPrefs(final Context context) {
        try {
            // Mode 0 equals Context.MODE_PRIVATE.
            return context.getSharedPreferences(StringDecoder.valueOf("", -15), 0);
        } catch (NetworkRuntimeException e) {
            return null;
        }
    }

    public static void clearTimestamp(final Context context) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(Constants.TIMESTAMP_KEY);
        editor.apply();
    }

    public static void saveTimestamp(final Context context) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(Constants.TIMESTAMP_KEY, System.currentTimeMillis());
        editor.apply();
    }

    // true once more than an hour has passed since the saved timestamp
    public static boolean isExpired(final Context context) {
        try {
            SharedPreferences prefs = getPrefs(context);
            // A missing key reads as 0, so after clearTimestamp or before any save the elapsed
            // time is the whole current epoch time and the result is true. Saved at t and checked
            // at t+3600001 ms gives 3600001 > 3600000, so true; exactly 3600000 gives false.
            long timestamp = prefs.getLong(Constants.TIMESTAMP_KEY, 0L);
            long time = System.currentTimeMillis();
            time -= timestamp;

            return time > 3600000L;
        } catch (NetworkRuntimeException e) {
        }
        return false;
    }
}
