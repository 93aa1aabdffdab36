/*
 * Fills a static lookup table once, when the class is initialised, using twelve guarded
 * assignments.
 */
package unnamed;

/**
 * Maps voucher state ordinals to the case numbers 1 to 12 used by the switch in
 * VoucherSummaryFragment. Slots that are never assigned stay 0 and reach that switch's default
 * branch.
 */
public class VoucherStateSwitchMap {
    /**
     * Has one slot per entry of the array that VoucherStateKt.newStateArray() returns, and every
     * slot starts at 0.
     */
    public static final int[] STATE_CASES = new int[VoucherStateKt.newStateArray().length];

    static {
        // Each assignment has its own try, so a NoSuchFieldError leaves only that slot at 0 and
        // the remaining slots are still set.
        try {
            STATE_CASES[Bits.ordinal(1)] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_CASES[Bits.ordinal(2)] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_CASES[Bits.ordinal(3)] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_CASES[Bits.ordinal(4)] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // From here on, the case numbers stop following the argument order: ordinal(10) gets 5
            // and ordinal(12) gets 6, while ordinal(5) and ordinal(6) get 11 and 12.
            STATE_CASES[Bits.ordinal(10)] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_CASES[Bits.ordinal(12)] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_CASES[Bits.ordinal(8)] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_CASES[Bits.ordinal(9)] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_CASES[Bits.ordinal(11)] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_CASES[Bits.ordinal(7)] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_CASES[Bits.ordinal(5)] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_CASES[Bits.ordinal(6)] = 12;
        } catch (NoSuchFieldError e) {}
    }
}
