package com.fenbevex.bestsignswtoken;

import android.os.Build;

/**
 * A TimedTask whose call returns the device's Build.SERIAL value; its name and category come from
 * StringXor.
 */
public class SerialNumberProvider extends TimedTask<String> {
    @Override
    public String getName() {
        return StringXor.equals(1029, "");
    }

    @Override
    public String getCategory() {
        return StringXor.equals(113, "");
    }

    @Override
    public String call() {
        return Build.SERIAL;
    }
}
