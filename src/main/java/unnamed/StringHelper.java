package unnamed;

/**
 * String building helpers.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static StringBuilder newBuilder(final String start) {
        return new StringBuilder(start);
    }

    /** Appends value and the closing character and returns the text. */
    public static String finish(final StringBuilder builder, final Object value, final char end) {
        return builder.append(value).append(end).toString();
    }

    public static String concat(final Object first, final Object second) {
        return String.valueOf(first) + second;
    }

    public static String concat3(final Object first, final Object second, final Object third) {
        return String.valueOf(first) + second + third;
    }
}
