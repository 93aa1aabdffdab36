package unnamed;

/**
 * Base of the category helpers.
 */
public class BaseHelper {
}
