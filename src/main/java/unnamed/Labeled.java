package unnamed;

/**
 * Provides a CharSequence as text description.
 */
public interface Labeled {
    /**
     * Returning a CharSequence allows styled text as well as plain strings.
     */
    CharSequence getTitleText();
}
