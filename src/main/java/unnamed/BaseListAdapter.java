package unnamed;

/**
 * Base of the list adapters.
 */
public class BaseListAdapter {
}
