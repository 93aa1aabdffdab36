/*
 * Hosts one fragment exactly as SingleFragmentHostActivity does, adding only DEFAULT_VALUE.
 */
package de.welnezo.finanzassistent.core;

public class SingleFragmentHostTransparentActivity extends SingleFragmentHostActivity {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

}
