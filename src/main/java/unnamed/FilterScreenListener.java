package unnamed;

/**
 * Marks a filter screen that handles the back key itself.
 */
public interface FilterScreenListener {
}
