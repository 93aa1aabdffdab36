package unnamed;

/**
 * Joins the string forms of its arguments.
 */
public final class StringConcat {

    private StringConcat() {
    }

    public static String concat(final Object... pieces) {
        final StringBuilder builder = new StringBuilder();
        for (final Object piece : pieces) {
            builder.append(piece);
        }
        return builder.toString();
    }

    public static String of(final Object... pieces) {
        return concat(pieces);
    }
}
