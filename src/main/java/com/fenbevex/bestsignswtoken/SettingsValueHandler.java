/*
 * Extends BaseVerifier to act on a settings message. After the base handling, it reads parts 4 and
 * 5 and compares part 5 with the stored device id. Only on a match does part 4 switch the
 * listener's toggle off or on, using two decoded constants. Any other value leaves the toggle
 * unchanged.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;

public class SettingsValueHandler extends BaseVerifier {

    private static final String EMPTY_KEY = "";

    public SettingsValueHandler(Context c, String s, KeyStorage sc) {
        super(c, s, sc);
    }

    public static String defaultValue() {
        return StringDecoder.valueOf("", 819);
    }

    @Override
    public void handle(ResultListener2 sp) throws FenbevexException, ConfigException5 {
        // The base handling runs first; if it throws, nothing here runs.
        super.handle(sp);

        String rid = getPart(4);
        String rsk = getPart(5);

        // The device id is the receiver of equals, so a null part 5 just fails the match.
        boolean valid = getStore().getDeviceId().equals(rsk);

        if (valid) {
            // Part 4 is compared against two decoded values; a part that matches neither causes no
            // call.
            if (rid.equals(StringDecoder.equals(183, ""))) sp.onToggle(false);
            else if (rid.equals(StringDecoder.equals(99, "")))
                sp.onToggle(true);
        }
    }
}
