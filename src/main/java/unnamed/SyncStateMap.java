/*
 * Builds a table, sized to the number of StateOrdinals values, that maps the ordinal for key 1 to
 * 1, key 4 to 2, key 2 to 3 and key 3 to 4. Every other slot stays 0.
 */
package unnamed;

public class SyncStateMap {
    public static final int[] mapping = new int[StateOrdinals.values().length];

    static {
        // Each assignment sits in its own try, so a NoSuchFieldError skips only that entry and
        // leaves its slot at 0.
        try {
            mapping[StateOrdinals.ordinalOf(1)] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StateOrdinals.ordinalOf(4)] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StateOrdinals.ordinalOf(2)] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StateOrdinals.ordinalOf(3)] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
