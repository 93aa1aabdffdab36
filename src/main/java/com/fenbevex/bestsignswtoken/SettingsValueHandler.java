package com.fenbevex.bestsignswtoken;

import android.content.Context;

public class SettingsValueHandler extends BaseVerifier {

    private static final String EMPTY_KEY = "";

    public SettingsValueHandler(Context c, String s, KeyStorage sc) {
        super(c, s, sc);
    }

    public static String defaultValue() {
        return StringCodec.valueOf("", 819);
    }

    @Override
    public void handle(ResultListener2 sp) throws FenbevexException, ConfigException5 {
        super.handle(sp);

        String rid = getPart(4);
        String rsk = getPart(5);

        boolean valid = getStore().getIdentifier().equals(rsk);

        if (valid) {
            if (rid.equals(KeyCodec.equals(183, ""))) sp.onToggle(false);
            else if (rid.equals(KeyCodec.equals(99, "")))
                sp.onToggle(true);
        }
    }
}
