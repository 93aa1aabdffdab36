package unnamed;

/**
 * Starts a StringBuilder with the given pieces.
 */
public final class StringBuilderFactory {

    private StringBuilderFactory() {
    }

    public static StringBuilder newBuilder(final String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder create(final Object... pieces) {
        final StringBuilder builder = new StringBuilder();
        for (final Object piece : pieces) {
            builder.append(piece);
        }
        return builder;
    }
}
