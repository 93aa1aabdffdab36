/*
 * Narrows b70 to one predicate, test, over values of type T.
 */
package unnamed;

public interface Filter2<T> extends b70<T> {
    boolean test(T value);
}
