package unnamed;

/** Builds fragment tags from a class name and a suffix. */
public final class TagBuilder {
    private TagBuilder() {
    }

    /** Appends the class's name and the suffix to sb, e.g. "unnamed.X.PROGRESS_DIALOG_TAG". */
    public static String build(Class<?> type, StringBuilder sb, String suffix) {
        return sb.append(type.getName()).append(suffix).toString();
    }
}
