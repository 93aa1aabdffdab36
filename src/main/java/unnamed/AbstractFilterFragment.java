/*
 * Declares an abstract filter fragment base that adds no members of its own.
 */
package unnamed;

public abstract class AbstractFilterFragment extends ThrowableHandler implements FragmentContract {
}
