/*
 * Lookup from Bits.ordinal values 2 and 4 to the refresh-mode switch cases 1 and 2; other entries
 * stay 0.
 */
package unnamed;

public class RefreshModeSwitchMap {
    public static final int[] map = new int[Bits.all().length];

    static {
        try {
            map[Bits.ordinal(2)] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Bits.ordinal(4)] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
