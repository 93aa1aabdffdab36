package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Implementation of a {@link Set} that keeps its values in an array sorted by hash code,
 * next to a parallel array of the hash codes.  There are no guarantees on the ordering of values
 * in the set, and it will change as items are added and removed.
 *
 * <p>This data structure is not thread-safe; only the shared caches of recycled arrays
 * are accessed under a lock.</p>
 *
 * @param <E> The type of elements maintained by this set.
 */
public final class HashArraySet<E> implements Collection<E>, Set<E> {
    /**
     * The smallest capacity that is allocated when the set grows.
     */
    private static final int BASE_SIZE = 4;

    /**
     * The maximum number of recycled arrays kept in each cache.
     */
    private static final int MAX_CACHE_SIZE = 10;

    /**
     * Cache of recycled arrays of size {@link #BASE_SIZE}.
     */
    public static Object[] mBaseCache;
    /**
     * Current number of entries in the {@link #mBaseCache}.
     */
    public static int mBaseCacheSize;

    /**
     * Special immutable placeholder for 0-capacity hashes array.
     */
    public static final int[] EMPTY_INTS = new int[0];
    /**
     * Special immutable placeholder for 0-capacity values array.
     */
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    // Cache of recycled arrays of size BASE_SIZE * 2 and its number of entries.
    public static Object[] mTwiceBaseCache;
    public static int mTwiceBaseCacheSize;

    /**
     * The first size entries are sorted ascending. hashes[i] belongs to values[i], and null is
     * stored with hash 0. The binary searches depend on this order.
     */
    public int[] hashes;

    /**
     * The values of the set, in the same order as their hash codes in {@link #hashes}.
     */
    public Object[] values;

    /**
     * The number of values in the set.
     */
    public int size;

    /**
     * Created lazily by iterator().
     */
    public AbstractMapView<E, E> mapCollections;

    /**
     * Returns the index of key, or the bitwise complement of where it would be inserted. An empty
     * set gives ~0 = -1, meaning insert at 0. The binary search may land anywhere in a run of
     * equal hashes, so both directions are scanned.
     */
    public final int indexOfKeyed(Object key, int hash) {
        final int size = this.size;
        if (size == 0) {
            return ~0;
        }
        int index = ContinuationHelper.binarySearch(hashes, size, hash);

        // Hash not found, return the insertion point.
        if (index < 0) {
            return index;
        }

        // Is the value in index?
        if (key.equals(values[index])) {
            return index;
        }

        // Search the entries with the same hash.
        // Go up to check for equal hashes that are greater.
        int end;
        for (end = index + 1; end < size && hashes[end] == hash; end++) {
            if (key.equals(values[end])) return end;
        }

        // Go down to check for equal hashes that are smaller.
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
            if (key.equals(values[i])) return i;
        }

        // Not found, return the insertion point after the entries with the same hash.
        return ~end;
    }

    /**
     * A separate path for null, because equals cannot be called on it. null always has hash 0.
     */
    public final int indexOfNull() {
        final int size = this.size;
        if (size == 0) {
            return ~0;
        }
        int index = ContinuationHelper.binarySearch(hashes, size, 0);

        // Hash not found, return the insertion point.
        if (index < 0) {
            return index;
        }

        // Is the value in index?
        if (null == values[index]) {
            return index;
        }

        // Search the entries with the same hash.
        // Go up to check for equal hashes that are greater.
        int end;
        for (end = index + 1; end < size && hashes[end] == 0; end++) {
            if (null == values[end]) return end;
        }

        // Go down to check for equal hashes that are smaller.
        for (int i = index - 1; i >= 0 && hashes[i] == 0; i--) {
            if (null == values[i]) return i;
        }

        // Not found, return the insertion point after the entries with the same hash.
        return ~end;
    }

    /**
     * Sizes 4 and 8 are taken from the static caches when possible. A cached entry is a values
     * array whose slot 0 links to the next cached array and whose slot 1 holds its hashes array;
     * both slots are cleared before use. The caller copies any old contents.
     */
    public final void allocArrays(final int size) {
        if (size == (BASE_SIZE * 2)) {
            // The lock guards only the static caches, not this instance.
            synchronized (HashArraySet.class) {
                if (mTwiceBaseCache != null) {
                    final Object[] array = mTwiceBaseCache;
                    values = array;
                    mTwiceBaseCache = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    mTwiceBaseCacheSize--;
                    return;
                }
            }
        } else if (size == BASE_SIZE) {
            synchronized (HashArraySet.class) {
                if (mBaseCache != null) {
                    final Object[] array = mBaseCache;
                    values = array;
                    mBaseCache = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    mBaseCacheSize--;
                    return;
                }
            }
        }

        hashes = new int[size];
        values = new Object[size];
    }

    /**
     * Make the set empty.  All storage is released.
     */
    @Override
    public void clear() {
        // Only a non-empty set releases its arrays; an empty one keeps its capacity.
        if (size != 0) {
            recycleArrays(hashes, values, size);
            hashes = EMPTY_INTS;
            values = EMPTY_OBJECTS;
            size = 0;
        }
    }

    /**
     * Ensures capacity for at least <code>minimumCapacity</code> values.
     *
     * @param minimumCapacity The minimum capacity
     */
    public void ensureCapacity(int minimumCapacity) {
        // Never shrinks the arrays.
        if (hashes.length < minimumCapacity) {
            final int[] ohashes = hashes;
            final Object[] oarray = values;
            allocArrays(minimumCapacity);
            if (size > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, size);
                System.arraycopy(oarray, 0, values, 0, size);
            }
            // Recycled only after copying, because recycling overwrites slots 0 and 1 of the old
            // values array.
            recycleArrays(ohashes, oarray, size);
        }
    }

    /**
     * Check whether a value exists in the set.
     *
     * @param key The value to search for.
     * @return Returns true if the value is in the set, else false.
     */
    @Override
    public boolean contains(Object key) {
        return indexOf(key) >= 0;
    }

    /**
     * Returns the index of a value in the set.
     *
     * @param key The value to search for.
     * @return Returns the index of the value if it exists, else a negative integer.
     */
    @SuppressWarnings("WeakerAccess")
    public int indexOf(Object key) {
        return key == null ? indexOfNull() : indexOfKeyed(key, key.hashCode());
    }

    /**
     * Check whether the set is empty.
     *
     * @return Returns true if the set is empty, else false.
     */
    @Override
    public boolean isEmpty() {
        return size <= 0;
    }

    /**
     * Adds the specified object to this set. The set is not modified if it
     * already contains the object.
     *
     * @param value the object to add.
     * @return {@code true} if this set is modified, {@code false} otherwise.
     */
    @Override
    public boolean add(E value) {

        final int hash;
        int index;
        if (value == null) {
            hash = 0;
            index = indexOfNull();
        } else {
            hash = value.hashCode();
            index = indexOfKeyed(value, hash);
        }
        if (index >= 0) {
            return false;
        }

        // Turns the complement back into the insertion point.
        index = ~index;

        final int size = this.size;
        if (size >= hashes.length) {
            // Grows only when full. 0..3 becomes 4, 4..7 becomes 8, and from 8 upward it grows by
            // half: 8 to 12, 12 to 18.
            final int n = size >= (BASE_SIZE * 2) ? (size + (size >> 1)) : (size >= BASE_SIZE ? (BASE_SIZE * 2) : BASE_SIZE);
            final int[] ohashes = hashes;
            final Object[] oarray = values;
            allocArrays(n);
            if (hashes.length > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, ohashes.length);
                System.arraycopy(oarray, 0, values, 0, oarray.length);
            }
            recycleArrays(ohashes, oarray, this.size);
        }

        // Shifts the tail one slot right to keep the hashes sorted.
        if (index < this.size) {
            System.arraycopy(hashes, index, hashes, index + 1, this.size - index);
            System.arraycopy(values, index, values, index + 1, this.size - index);
        }

        hashes[index] = hash;
        values[index] = value;
        this.size++;
        return true;
    }

    /**
     * Perform a {@link #add(Object)} of all values in <var>collection</var>
     *
     * @param collection The collection whose contents are to be added.
     */
    @Override
    public boolean addAll(Collection<? extends E> collection) {
        boolean added = false;
        ensureCapacity(size + collection.size());
        // Reserves room for the whole collection up front. Duplicates still leave their reserved
        // slots unused.
        for (E value : collection) added |= add(value);
        return added;
    }

    /**
     * Removes the specified object from this set.
     *
     * @param object the object to remove.
     * @return {@code true} if this set was modified, {@code false} otherwise.
     */
    @Override
    public boolean remove(Object object) {
        final int index = indexOf(object);
        if (index >= 0) {
            removeAt(index);
            return true;
        }
        return false;
    }

    /**
     * Removes the value at the given index.
     *
     * @param index The desired index, must be between 0 and {@link #size()}-1.
     * @return Returns the value that was stored at this index.
     */
    public E removeAt(int index) {
        // index must be between 0 and size-1.
        final Object old = values[index];
        if (size <= 1) {
            // Now empty.
            recycleArrays(hashes, values, size);
            hashes = EMPTY_INTS;
            values = EMPTY_OBJECTS;
            size = 0;
        } else {
            // Shrinks when capacity exceeds 8 and under a third is used. Capacity 27 with 8 values
            // left gives 8; capacity 30 with 9 gives 13.
            if (hashes.length > (BASE_SIZE * 2) && size < hashes.length / 3) {
                // Shrunk enough to reduce size of arrays, but never below (BASE_SIZE*2).
                final int n = size > (BASE_SIZE * 2) ? (size + (size >> 1)) : (BASE_SIZE * 2);
                final int[] ohashes = hashes;
                final Object[] oarray = values;
                allocArrays(n);

                size--;
                if (index > 0) {
                    System.arraycopy(ohashes, 0, hashes, 0, index);
                    System.arraycopy(oarray, 0, values, 0, index);
                }
                if (index < size) {
                    System.arraycopy(ohashes, index + 1, hashes, index, size - index);
                    System.arraycopy(oarray, index + 1, values, index, size - index);
                }
            } else {
                size--;
                if (index < size) {
                    System.arraycopy(hashes, index + 1, hashes, index, size - index);
                    System.arraycopy(values, index + 1, values, index, size - index);
                }
                // Clears the vacated slot so the set no longer refers to the removed value.
                values[size] = null;
            }
        }
        return (E) old;
    }

    /**
     * Removes all occurrences in this set of each object in the specified collection.
     *
     * @param collection the objects to remove.
     * @return {@code true} if this set was modified, {@code false} otherwise.
     */
    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean removed = false;
        for (Object value : collection) removed |= remove(value);
        return removed;
    }

    /**
     * Return the number of values in this set.
     */
    @Override
    public int size() {
        return size;
    }

    /**
     * Puts the given arrays into the cache matching their length, if the length is
     * {@link #BASE_SIZE} or twice that and the cache holds fewer than {@link #MAX_CACHE_SIZE} entries.
     */
    public static void recycleArrays(int[] hashes, Object[] values, int size) {
        // Only arrays of length 4 or 8 are cached, at most 10 per cache. The values array becomes
        // the cache link: slot 0 holds the previous head and slot 1 the hashes. Slots from 2 up to
        // size-1 are cleared; slots from size on are expected to be null already.
        if (hashes.length == (BASE_SIZE * 2)) {
            synchronized (HashArraySet.class) {
                if (mTwiceBaseCacheSize < MAX_CACHE_SIZE) {
                    values[0] = mTwiceBaseCache;
                    values[1] = hashes;
                    for (int i = size - 1; i >= 2; i--) {
                        values[i] = null;
                    }
                    mTwiceBaseCache = values;
                    mTwiceBaseCacheSize++;
                }
            }
        } else if (hashes.length == BASE_SIZE) {
            synchronized (HashArraySet.class) {
                if (mBaseCacheSize < MAX_CACHE_SIZE) {
                    values[0] = mBaseCache;
                    values[1] = hashes;
                    for (int i = size - 1; i >= 2; i--) {
                        values[i] = null;
                    }
                    mBaseCache = values;
                    mBaseCacheSize++;
                }
            }
        }
    }

    /**
     * Creates a new {@link HashArraySet} with default capacity of 0.
     */
    public HashArraySet() {
        this(0);
    }

    /**
     * Constructs a copy of the provided {@link HashArraySet}.
     *
     * @param set The {@link HashArraySet} to be copied.
     */
    public HashArraySet(HashArraySet<E> set) {
        // After this() the set is empty, so the source arrays are copied directly and keep their
        // order. The add loop applies only to a non-empty set.
        this();
        if (set != null) {
            int otherSize = set.size();
            ensureCapacity(size + otherSize);
            if (size == 0) {
                if (otherSize > 0) {
                    System.arraycopy(set.hashes, 0, this.hashes, 0, otherSize);
                    System.arraycopy(set.values, 0, this.values, 0, otherSize);
                    this.size = otherSize;
                }
            } else {
                for (int i = 0; i < otherSize; i++) add((E) set.values[i]);
            }
        }
    }

    /**
     * Creates a new {@link HashArraySet} with the elements of a {@link Collection}.
     */
    public HashArraySet(Collection<E> collection) {
        this();
        if (collection != null) addAll(collection);
    }


    /**
     * Creates a new {@link HashArraySet}.
     *
     * @param allocSize Initial capacity.
     */
    public HashArraySet(int allocSize) {
        // Capacity 0 shares the empty placeholders. Their length of 0 makes the first add
        // allocate.
        if (allocSize == 0) {
            hashes = EMPTY_INTS;
            values = EMPTY_OBJECTS;
        } else {
            allocArrays(allocSize);
        }
        size = 0;
    }

    /**
     * Check whether all elements of <var>collection</var> exist in this set.
     */
    @Override
    public boolean containsAll(Collection<?> collection) {
        for (Object value : collection) {
            if (!contains(value)) return false;
        }
        return true;
    }

    /**
     * Remove every element from the set that does not exist in <var>collection</var>.  Basically, a set intersection operation.
     */
    @Override
    public boolean retainAll(Collection<?> collection) {
        boolean removed = false;
        // Runs downward so the left shift in removeAt does not skip the next element.
        for (int index = size - 1; index >= 0; index--) {
            if (!collection.contains(values[index])) {
                removeAt(index);
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Compare {@link HashArraySet} to {@link Set}.  This is only successful if both
     * contain the same values.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof Set) {
            Set<?> other = (Set<?>) object;
            if (size != other.size()) {
                return false;
            }
            // contains on the other set may throw for null or incompatible values; either case
            // counts as not equal.
            try {
                for (int i = 0; i < size; i++) {
                    if (!other.contains(values[i])) return false;
                }
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the sum of the hash codes of the values.
     */
    @Override
    public int hashCode() {
        // Sums the stored hashes, with null counting as 0, which is the Set rule: the sum of the
        // element hash codes.
        final int[] hashes = this.hashes;
        int __hashCode = 0;
        for (int i = 0, s = size; i < s; i++) {
            __hashCode += hashes[i];
        }
        return __hashCode;
    }

    /**
     * Print this set as a string of the form "{a, b, c}".
     */
    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }

        // Pre-sizes the buffer at about 14 characters per value.
        StringBuilder buffer = new StringBuilder(this.size * 14);
        buffer.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            Object value = this.values[i];
            // Prints a self-reference as "(this Set)" so toString does not recurse into itself.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Set)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Return an {@link Iterator} over elements in this set.
     */
    @Override
    public Iterator<E> iterator() {
        if (this.mapCollections == null) {
            this.mapCollections = (AbstractMapView<E, E>) new ListBackedMap(this);
        }
        AbstractMapView<E, E> collections = this.mapCollections;
        if (collections.keySet == null) {
            collections.keySet = collections.new KeySet();
        }
        return collections.keySet.iterator();
    }

    @Override
    public Object[] toArray() {
        final Object[] result = new Object[size];
        System.arraycopy(values, 0, result, 0, size);
        return result;
    }

    @Override
    public <T> T[] toArray(T[] array) {
        // A too-short array is replaced by a new one of the same component type. A longer one gets
        // null right after the last value.
        if (array.length < size) {
            @SuppressWarnings("unchecked") T[] newArray = (T[]) Array.newInstance(array.getClass().getComponentType(), size);
            array = newArray;
        }
        System.arraycopy(values, 0, array, 0, size);
        if (array.length > size) array[size] = null;
        return array;
    }
}
