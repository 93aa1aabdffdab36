package de.welnezo.finanzassistent.features.savingtarget.list;

import unnamed.Bits;
import unnamed.SavingStatusValues;

/**
 * Maps the Bits.stateIndex positions of SavingStatusValues to the cases in ActionRowClickListener.
 * Unlisted states stay 0 and fall to default. Each entry has its own try, so a missing field skips
 * only that entry.
 */
public class SavingTargetTypeMap {
    public static final int[] ordinalMap = new int[SavingStatusValues.values().length];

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
