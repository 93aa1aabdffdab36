package unnamed;

/**
 * Maps state ids (as ordinals, Bits.ordinal) to the case numbers used in the detail screen's switch. Ids not
 * assigned keep 0. Each assignment is guarded separately, so one missing state does not stop the
 * others.
 */
public class VoucherStateMapping {
    public static final int [] stateOrdinalMap;
    static {
        stateOrdinalMap = new int[MiscUtils.newStateIds().length];
        try {
            stateOrdinalMap[Bits.ordinal(1)] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateOrdinalMap[Bits.ordinal(2)] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateOrdinalMap[Bits.ordinal(3)] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateOrdinalMap[Bits.ordinal(5)] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateOrdinalMap[Bits.ordinal(4)] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateOrdinalMap[Bits.ordinal(6)] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateOrdinalMap[Bits.ordinal(7)] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
