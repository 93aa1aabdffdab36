/*
 * Contract for a keyed, type-numbered factory: index lookup and creation by size.
 */
package unnamed;

public interface TypedArrayFactory<T> {
    String getKey();

    int getTypeId();

    int indexOf(T object);

    T newArray(int size);
}
