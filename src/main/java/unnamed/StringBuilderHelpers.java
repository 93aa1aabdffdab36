package unnamed;

/** Appends used by the toString methods of the report classes. */
public final class StringBuilderHelpers {

    private StringBuilderHelpers() {
    }

    /** Appends the value, the closing quote and the text that opens the next field. */
    public static StringBuilder appendQuoted(StringBuilder builder, Object value, char quote, String next) {
        return builder.append(value).append(quote).append(next);
    }
}
