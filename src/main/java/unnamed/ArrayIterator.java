/*
 * Walks an array from index 0 upward as a read-only Iterator; index names the next element to
 * return, and the array passed in is held, not copied.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A read-only {@link Iterator} backed by an array.
 */
public final class ArrayIterator<T> implements Iterator<T>, kotlin.jvm.internal.markers.KMappedMarker {
    public int index;
    public final T[] array;

    public ArrayIterator(T[] array) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(array, "array");
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return index < array.length;
    }

    @Override
    public T next() {
        try {
            return array[index++];
        } catch (ArrayIndexOutOfBoundsException e) {
            // array[index++] increments before the access throws, so stepping back keeps index at
            // array.length after a failed call.
            index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

}
