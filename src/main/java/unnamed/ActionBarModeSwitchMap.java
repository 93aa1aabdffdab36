/*
 * Lookup from Bits.ordinal values 2, 3 and 4 to the switch cases 1, 2 and 3 in
 * applyActionBarState; every other entry stays 0.
 */
package unnamed;

public class ActionBarModeSwitchMap {
    public static final int[] map = new int[ActionBarMode.all().length];

    static {
        try {
            map[Bits.ordinal(2)] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Bits.ordinal(3)] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Bits.ordinal(4)] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
