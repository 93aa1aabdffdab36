package unnamed;

/**
 * Appends pieces to a StringBuilder.
 */
public final class StringAppender {

    private StringAppender() {
    }

    public static StringBuilder appendAll(final StringBuilder builder, final Object... pieces) {
        for (final Object piece : pieces) {
            builder.append(piece);
        }
        return builder;
    }

    public static String appendAndBuild(final StringBuilder builder, final Object value, final Object end) {
        return builder.append(value).append(end).toString();
    }

    public static String appendColumnClause(final StringBuilder builder, final Object column, final Object clause) {
        return appendAndBuild(builder, column, clause);
    }
}
