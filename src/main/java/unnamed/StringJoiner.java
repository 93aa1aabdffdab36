package unnamed;

/**
 * Finishes StringBuilders: appends a value and a closing piece, or a class name and a suffix.
 */
public final class StringJoiner {

    private StringJoiner() {
    }

    public static String join(final StringBuilder builder, final Object value, final Object end) {
        return builder.append(value).append(end).toString();
    }

    /** The class name followed by suffix, e.g. a fragment's argument key. */
    public static String join(final Class<?> type, final StringBuilder builder, final String suffix) {
        return builder.append(type.getName()).append(suffix).toString();
    }

    public static String appendClassName(final Class<?> type, final StringBuilder builder, final String suffix) {
        return join(type, builder, suffix);
    }

    public static String joinClassName(final Class<?> type, final StringBuilder builder, final String suffix) {
        return join(type, builder, suffix);
    }

    public static String joinThree(final StringBuilder builder, final Object value, final Object end) {
        return join(builder, value, end);
    }

    public static String formatField(final StringBuilder builder, final Object value, final char end) {
        return join(builder, value, end);
    }

    public static String finish(final StringBuilder builder, final Object value, final char end) {
        return join(builder, value, end);
    }

    public static String closeWith(final StringBuilder builder, final Object value, final char end) {
        return join(builder, value, end);
    }

    public static String appendAndClose(final StringBuilder builder, final Object value, final char end) {
        return join(builder, value, end);
    }

    public static String appendAndBuild(final StringBuilder builder, final Object value, final Object end) {
        return join(builder, value, end);
    }

    public static String describe(final Object value) {
        return String.valueOf(value);
    }
}
