package de.welnezo.finanzassistent.features.savingtarget.list;

import unnamed.Bits;

/**
 * Maps the Bits.stateIndex positions of the six saving states to the cases in ActionRowClickListener.
 * Unlisted states stay 0 and fall to default. Each entry has its own try, so a missing field skips
 * only that entry.
 */
public class SavingTargetTypeMap {
    public static final int[] ordinalMap = new int[Bits.values(6).length];

    static {
        try {
            ordinalMap[Bits.stateIndex(4)] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[Bits.stateIndex(5)] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[Bits.stateIndex(6)] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[Bits.stateIndex(2)] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[Bits.stateIndex(3)] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
