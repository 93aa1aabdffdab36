package unnamed;

/**
 * Starts a StringBuilder with the given text.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    public static StringBuilder newBuilder(final String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder create(final String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder start(final String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder startWith(final String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder of(final String start) {
        return new StringBuilder(start);
    }
}
