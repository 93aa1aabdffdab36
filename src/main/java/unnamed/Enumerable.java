package unnamed;

import java.util.Iterator;

/**
 * Supplies only an iterator; not being Iterable, it cannot drive a for-each loop.
 */
public interface Enumerable<T> {
    /**
     * Returns an iterator over a set of elements of type T.
     *
     * @return an Iterator.
     */
    Iterator<T> iterator();

}
