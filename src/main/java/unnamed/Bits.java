package unnamed;

import java.util.Locale;

/**
 * Enum values kept as ints 1..n (0 stands for none): their ordinals, the value arrays and forms.
 */
public final class Bits {

    /** Number of refresh modes that {@link #all()} holds. */
    private static final int REFRESH_MODES = 4;

    private Bits() {
    }

    public static int ordinal(final int value) {
        return value - 1;
    }

    public static int stateIndex(final int value) {
        return ordinal(value);
    }

    public static int toState(final int value) {
        return ordinal(value);
    }

    /** The ordinal, which is what readers of this value expect. */
    public static int toName(final int value) {
        return ordinal(value);
    }

    public static int[] values(final int count) {
        final int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int[] ordinals(final int count) {
        return values(count);
    }

    public static int[] createBits(final int count) {
        return values(count);
    }

    public static int[] all() {
        return values(REFRESH_MODES);
    }

    public static int enumHash(final int value) {
        return value;
    }

    public static int hashOf(final int value) {
        return value;
    }

    /** Three digits, as a version field such as "001". */
    public static String format(final int value) {
        return String.format(Locale.ROOT, "%03d", value);
    }
}
