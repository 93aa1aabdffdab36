package unnamed;

/**
 * What a filter screen offers to the screens that host it.
 */
public interface FragmentContract {
}
