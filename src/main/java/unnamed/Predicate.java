package unnamed;

/**
 * A test of a value that may throw.
 */
public interface Predicate<T> {

    boolean test(T t) throws Exception;
}
