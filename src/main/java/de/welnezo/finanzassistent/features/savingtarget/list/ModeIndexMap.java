package de.welnezo.finanzassistent.features.savingtarget.list;

import unnamed.Bits;

/**
 * Maps the Bits.ordinal of modes 1 to 4 onto switch cases 1 to 4. Unmapped
 * ordinals stay 0 and hit default. Missing constants are ignored.
 */
public class ModeIndexMap {
    public static final int[] modeOrdinals = new int[Bits.values(4).length];

    static {
        try {
            modeOrdinals[Bits.ordinal(1)] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            modeOrdinals[Bits.ordinal(2)] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            modeOrdinals[Bits.ordinal(3)] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            modeOrdinals[Bits.ordinal(4)] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }

}
