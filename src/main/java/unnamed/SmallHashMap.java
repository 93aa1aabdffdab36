/*
 * Stores key/value pairs in two parallel arrays: `hashes` holds key hash codes in ascending order,
 * and `array` holds each key at slot 2i with its value at 2i+1. Lookups binary-search the hash,
 * then scan the run of equal hashes for an equal key; a null key is stored with hash 0. Inserts
 * and removals shift both arrays together so they stay aligned and sorted. Backing arrays of
 * capacity 4 and 8 come from and go back to two static, class-locked pools. Size checks after each
 * copy turn a concurrent change into a `ConcurrentModificationException`.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

/**
 * Map-like container that keeps the key hashes in a sorted array and the keys and values
 * interleaved in a second array. Backing arrays of 4 and 8 entries are pooled for reuse.
 * Allows null keys and values.
 *
 * @param <K> Key type
 * @param <V> Value type
 */
public class SmallHashMap<K, V> {
	/**
	 * Head of a linked list of spare capacity-4 object arrays: slot 0 of each links to the next
	 * spare array and slot 1 holds its matching int array, guarded by locking on the class.
	 */
	public static Object[] poolSmall;
	/**
	 * Number of arrays linked into `poolSmall`; `recycleArrays` stops adding at 10.
	 */
	public static int poolSmallSize;
	public static Object[] poolLarge;
	public static int poolLargeSize;
	
	/**
	 * Sorted key hashes; only the first `size` entries are valid, and `hashes[i]` belongs to the
	 * key at `array[2i]`.
	 */
	public int[] hashes;
	/**
	 * Twice the length of `hashes`, with keys at even slots and values at odd slots.
	 */
	public Object[] array;
	public int size;

	public SmallHashMap() {
		hashes = HashArraySet.EMPTY_INTS;
		array = HashArraySet.EMPTY_OBJECTS;
		size = 0;
	}

	/**
	 * Replaces both backing arrays with new ones of capacity `size` and copies nothing. For
	 * capacity 8 or 4 it unlinks a pooled pair when one is free; otherwise it allocates new
	 * arrays.
	 */
	private void allocArrays(int size) {
		final Object[] pooled;
		if (size == 8) {
			synchronized (SmallHashMap.class) {
				if (poolLarge != null) {
					pooled = poolLarge;
					array = pooled;
					// Pops the head: slot 0 holds the next pooled array, and slot 1 holds the int
					// array stored with this one.
					poolLarge = (Object[]) pooled[0];
					hashes = (int[]) pooled[1];
					// Clears the link slots so the array handed out holds no pool references.
					pooled[1] = null;
					pooled[0] = null;
					poolLargeSize--;
					return;
				}
			}
		} else if (size == 4) {
			synchronized (SmallHashMap.class) {
				if (poolSmall != null) {
					pooled = poolSmall;
					array = pooled;
					poolSmall = (Object[]) pooled[0];
					hashes = (int[]) pooled[1];
					pooled[1] = null;
					pooled[0] = null;
					poolSmallSize--;
					return;
				}
			}
		}
		// Fallback for any other capacity or an empty pool; the object array is twice as long to
		// hold key/value pairs.
		this.hashes = new int[size];
		this.array = new Object[size << 1];
	}

	/**
	 * Pushes a released pair onto the pool that matches its capacity, reusing slots 0 and 1 of the
	 * object array for the link and the hash array. Pairs of any other capacity are dropped.
	 */
	public static void recycleArrays(final int[] hashes, final Object[] array, final int size) {
		if (hashes.length == 8) {
			synchronized (SmallHashMap.class) {
				// At most 10 spare pairs are kept per capacity; beyond that the arrays are simply
				// left for the garbage collector.
				if (poolLargeSize < 10) {
					array[0] = poolLarge;
					array[1] = hashes;
					// Clears the used key/value slots from index 2 upward so pooled arrays hold no
					// entries; slots 0 and 1 now hold pool data. With `size` 3 it clears indexes 5
					// down to 2.
					for (int i = (size << 1) - 1; i >= 2; --i) {
						array[i] = null;
					}
					poolLarge = array;
					++poolLargeSize;
				}
			}
		} else if (hashes.length == 4) {
			synchronized (SmallHashMap.class) {
				if (poolSmallSize < 10) {
					array[0] = poolSmall;
					array[1] = hashes;
					for (int i = (size << 1) - 1; i >= 2; --i) {
						array[i] = null;
					}
					poolSmall = array;
					++poolSmallSize;
				}
			}
		}
	}

	/**
	 * Grows only when the current capacity is below `min`, copies the live entries into the new
	 * arrays and hands the old pair to the pool; it never shrinks.
	 */
	public void ensureCapacity(final int min) {
		final int oldSize = this.size;
		final int[] hashes = this.hashes;
		if (hashes.length < min) {
			final Object[] array = this.array;
			this.allocArrays(min);
			if (this.size > 0) {
				System.arraycopy(hashes, 0, this.hashes, 0, oldSize);
				System.arraycopy(array, 0, this.array, 0, oldSize << 1);
			}
			recycleArrays(hashes, array, oldSize);
		}
		// Fires if another thread changed `size` while the arrays were being swapped.
		if (this.size != oldSize) {
			throw new ConcurrentModificationException();
		}
	}

	/**
	 * Swaps in the shared empty arrays before recycling, so the map never points at arrays that
	 * are back in the pool.
	 */
	public void clear() {
		final int size;
		if ((size = this.size) > 0) {
			final int[] hashes = this.hashes;
			final Object[] array = this.array;
			this.hashes = HashArraySet.EMPTY_INTS;
			this.array = HashArraySet.EMPTY_OBJECTS;
			this.size = 0;
			recycleArrays(hashes, array, size);
		}
		if (this.size > 0) {
			throw new ConcurrentModificationException();
		}
	}
	
	public boolean containsKey(final Object key) {
		return this.indexOfKeyOrNull(key) >= 0;
	}

	public boolean containsValue(final Object value) {
		return this.indexOfValue(value) >= 0;
	}

	/**
	 * Returns the entry index for `key`, or a negative value when it is absent. A negative result
	 * from the binary search is passed on unchanged; otherwise the result is bitwise NOT of the
	 * insertion point after the run of equal hashes.
	 */
	public int indexOfKey(final Object key, final int hash) {
		final int size;
		if ((size = this.size) == 0) {
			return -1;
		}
		final int[] hashes = this.hashes;
		int index;
		try {
			index = ContinuationHelper.binarySearch(hashes, size, hash);
		} catch (ArrayIndexOutOfBoundsException ex) {
			throw new ConcurrentModificationException();
		}
		// No entry has this hash, so the search result itself serves as the encoded insertion
		// point.
		if (index < 0) {
			return index;
		}
		if (key.equals(this.array[index << 1])) {
			return index;
		}
		int i;
		// Different keys can share a hash, so the forward scan walks the whole run of equal
		// hashes; `i` ends just past that run.
		for (i = index + 1; i < size && this.hashes[i] == hash; ++i) {
			if (key.equals(this.array[i << 1])) {
				return i;
			}
		}
		for (int j = index - 1; j >= 0 && this.hashes[j] == hash; --j) {
			if (key.equals(this.array[j << 1])) {
				return j;
			}
		}
		// Example: hashes [3,5,5,9] with an absent key of hash 5: the forward scan stops at 3, so
		// the result is ~3 = -4 and `put` inserts at 3, after the equal hashes.
		return ~i;
	}

	/**
	 * Sends null keys to `indexOfNull`, because null has no `hashCode` and is stored under hash 0.
	 */
	public int indexOfKeyOrNull(final Object key) {
		if (key == null) {
			return this.indexOfNull();
		}
		return this.indexOfKey(key, key.hashCode());
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		// A null value counts as equal only if the other map also holds the key, because `get`
		// alone cannot tell a missing key from a null mapping.
		if (o instanceof SmallHashMap) {
			final SmallHashMap map = (SmallHashMap) o;
			if (this.size != map.size) {
				return false;
			}
			// Exceptions thrown by the other map's `get` or `containsKey` for a key type or null
			// it rejects make the maps unequal.
			try {
				for (int i = 0; i < this.size; ++i) {
					final K keyAt = this.keyAt(i);
					final V valueAt = this.valueAt(i);
					final Object value = map.get(keyAt);
					if (valueAt == null) {
						if (value != null) {
							return false;
						}
						if (!map.containsKey(keyAt)) {
							return false;
						}
					} else if (!valueAt.equals(value)) {
						return false;
					}
				}
				return true;
			} catch (NullPointerException | ClassCastException ex) {
				return false;
			}
		}
		if (o instanceof Map) {
			final Map map = (Map) o;
			if (this.size != map.size()) {
				return false;
			}
			try {
				for (int i = 0; i < this.size; ++i) {
					final K keyAt = this.keyAt(i);
					final V valueAt = this.valueAt(i);
					final Object value = map.get(keyAt);
					if (valueAt == null) {
						if (value != null) {
							return false;
						}
						if (!map.containsKey(keyAt)) {
							return false;
						}
					} else if (!valueAt.equals(value)) {
						return false;
					}
				}
				return true;
			} catch (NullPointerException | ClassCastException ex) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Same search as `indexOfKey` with hash 0, but it matches the null key by identity, since
	 * other keys with hash 0 may share the run.
	 */
	public int indexOfNull() {
		final int size;
		if ((size = this.size) == 0) {
			return -1;
		}
		final int[] hashes = this.hashes;
		int index;
		try {
			index = ContinuationHelper.binarySearch(hashes, size, 0);
		} catch (ArrayIndexOutOfBoundsException ex) {
			throw new ConcurrentModificationException();
		}
		if (index < 0) {
			return index;
		}
		if (this.array[index << 1] == null) {
			return index;
		}
		int i;
		for (i = index + 1; i < size && this.hashes[i] == 0; ++i) {
			if (this.array[i << 1] == null) {
				return i;
			}
		}
		for (int j = index - 1; j >= 0 && this.hashes[j] == 0; --j) {
			if (this.array[j << 1] == null) {
				return j;
			}
		}
		return ~i;
	}

	/**
	 * Linear scan over the value slots only (odd indexes); `i >> 1` turns the slot back into an
	 * entry index. Returns the first match.
	 */
	int indexOfValue(final Object value) {
		final int length = this.size * 2;
		final Object[] array = this.array;
		if (value == null) {
			for (int i = 1; i < length; i += 2) {
				if (array[i] == null) {
					return i >> 1;
				}
			}
		} else {
			for (int i = 1; i < length; i += 2) {
				if (value.equals(array[i])) {
					return i >> 1;
				}
			}
		}
		return -1;
	}

	public V get(final Object key) {
		return this.getOrDefault(key, null);
	}

	public V getOrDefault(final Object key, final V defaultValue) {
		final int index = this.indexOfKeyOrNull(key);
		if (index >= 0) {
			return (V)this.array[(index << 1) + 1];
		}
		return defaultValue;
	}

	public K keyAt(final int index) {
		return (K)this.array[index << 1];
	}

	/**
	 * Sums key hash XOR value hash over all entries, with null values counted as 0, which is the
	 * same sum `java.util.Map` uses. That keeps it consistent with `equals` against ordinary maps.
	 */
	@Override
	public int hashCode() {
		final int[] hashes = this.hashes;
		final Object[] array = this.array;
		final int size = this.size;
		int valueIndex = 1;
		int result = 0;
		int idx = 0;
		while (idx < size) {
			final Object value = array[valueIndex];
			final int hash = hashes[idx];
			final int valueHash = (value == null) ? 0 : value.hashCode();
			++idx;
			valueIndex += 2;
			result += (valueHash ^ hash);
		}
		return result;
	}

	/**
	 * When this map is empty, the source's sorted arrays are copied in bulk because they are
	 * already in valid order. Otherwise each entry goes through `put` so the hash order is kept.
	 */
	@SuppressWarnings("unchecked")
	public void putAll2(final SmallHashMap<? extends K, ? extends V> map) {
		final int size = map.size;
		this.ensureCapacity(size + this.size);
		if (this.size == 0) {
			if (size > 0) {
				System.arraycopy(map.hashes, 0, this.hashes, 0, size);
				System.arraycopy(map.array, 0, this.array, 0, size << 1);
				this.size = size;
			}
		} else {
			for (int i = 0; i < size; ++i) {
				this.put(map.keyAt(i), map.valueAt(i));
			}
		}
	}

	public boolean isEmpty() {
		return this.size <= 0;
	}

	/**
	 * Removes the entry at `index` and returns its value, shifting the later pairs one place left
	 * in both arrays.
	 */
	@SuppressWarnings("unchecked")
	public V removeAt(final int index) {
		final Object[] array = this.array;
		final int keyIndex = index << 1;
		final Object old = array[keyIndex + 1];
		final int size = this.size;
		int newSize;
		// Removing the last entry returns the arrays to the pool and switches to the shared empty
		// arrays.
		if (size <= 1) {
			recycleArrays(this.hashes, array, size);
			this.hashes = HashArraySet.EMPTY_INTS;
			this.array = HashArraySet.EMPTY_OBJECTS;
			newSize = 0;
		} else {
			newSize = size - 1;
			final int[] hashes = this.hashes;
			// shrink the backing arrays when they are mostly empty
			if (hashes.length > 8 && size < hashes.length / 3) {
				// The new capacity is 1.5 × `size` but at least 8: capacity 30 with 9 entries (9 <
				// 10) shrinks to 13. The entries before and after the removed slot are then copied
				// around the gap.
				this.allocArrays((size > 8) ? (size + (size >> 1)) : 8);
				if (size != this.size) {
					throw new ConcurrentModificationException();
				}
				if (index > 0) {
					System.arraycopy(hashes, 0, this.hashes, 0, index);
					System.arraycopy(array, 0, this.array, 0, keyIndex);
				}
				if (index < newSize) {
					final int next = index + 1;
					System.arraycopy(hashes, next, this.hashes, index, newSize - index);
					System.arraycopy(array, next << 1, this.array, keyIndex, newSize - index << 1);
				}
			} else {
				// In-place path: shifting the tail left overwrites the removed pair, and the last
				// pair is then cleared.
				if (index < newSize) {
					final int next = index + 1;
					System.arraycopy(hashes, next, hashes, index, newSize - index);
					System.arraycopy(this.array, next << 1, this.array, keyIndex, newSize - index << 1);
				}
				// Nulls the now-unused last pair so the map holds no stale references.
				this.array[newSize << 1] = null;
				this.array[(newSize << 1) + 1] = null;
			}
		}
		if (size != this.size) {
			throw new ConcurrentModificationException();
		}
		this.size = newSize;
		return (V)old;
	}

	/**
	 * Writes directly into the value slot without checking `index` against `size`; callers pass
	 * indexes they got from a lookup.
	 */
	@SuppressWarnings("unchecked")
	public V setValueAt(final int index, final V value) {
		final int valueIndex = (index << 1) + 1;
		final Object[] array = this.array;
		final Object old = array[valueIndex];
		array[valueIndex] = value;
		return (V) old;
	}

	@SuppressWarnings("unchecked")
	public V valueAt(final int index) {
		return (V) this.array[(index << 1) + 1];
	}

	/**
	 * Overwrites the value of an existing key and returns the old value. Otherwise it inserts at
	 * the position the failed lookup encoded, growing the arrays first if they are full, and
	 * returns null.
	 */
	public V put(final K key, final V value) {
		final int hash;
		int indexOfKey;
		int indexOfKeyOrNull;
		if (key == null) {
			indexOfKey = (indexOfKeyOrNull = this.indexOfNull());
			hash = 0;
		} else {
			hash = key.hashCode();
			indexOfKeyOrNull = this.indexOfKey(key, hash);
			indexOfKey = indexOfKeyOrNull;
		}
		if (indexOfKeyOrNull >= 0) {
			final int valueIndex = (indexOfKeyOrNull << 1) + 1;
			final Object[] array = this.array;
			final V old = (V) array[valueIndex];
			array[valueIndex] = value;
			return old;
		}
		// Undoes the bitwise NOT from the lookup to get the sorted insertion position.
		final int insertIndex = ~indexOfKey;
		final int oldSize = this.size;
		final int[] hashes = this.hashes;
		if (oldSize >= hashes.length) {
			// Growth steps: capacity 0 to 3 grows to 4, 4 to 7 grows to 8, and 8 or more grows by
			// half (8 → 12); the 4 and 8 steps can reuse pooled arrays.
			int newSize = 4;
			if (oldSize >= 8) {
				newSize = oldSize + (oldSize >> 1);
			} else if (oldSize >= 4) {
				newSize = 8;
			}
			final Object[] oldArray = this.array;
			this.allocArrays(newSize);
			if (oldSize != this.size) {
				throw new ConcurrentModificationException();
			}
			// Copies the whole old arrays; unused slots are null, so the new arrays stay
			// consistent.
			if (this.hashes.length > 0) {
				System.arraycopy(hashes, 0, this.hashes, 0, hashes.length);
				System.arraycopy(oldArray, 0, this.array, 0, oldArray.length);
			}
			recycleArrays(hashes, oldArray, oldSize);
		}
		// Moves the tail one place right to open a gap at `insertIndex` in both arrays.
		if (insertIndex < oldSize) {
			System.arraycopy(this.hashes, insertIndex, this.hashes, insertIndex + 1, oldSize - insertIndex);
			System.arraycopy(this.array, insertIndex << 1, this.array, insertIndex + 1 << 1, this.size - insertIndex << 1);
		}
		if (oldSize != this.size || insertIndex >= this.hashes.length) {
			throw new ConcurrentModificationException();
		}
		this.hashes[insertIndex] = hash;
		final int keyIndex = insertIndex << 1;
		this.array[keyIndex] = key;
		this.array[keyIndex + 1] = value;
		++this.size;
		return null;
	}

	/**
	 * A key mapped to null counts as absent here, so its value is replaced and the `put` result
	 * (the old null) is returned.
	 */
	public V putIfAbsent(final K key, final V value) {
		final V existing = this.getOrDefault(key, null);
		if (existing == null) {
			return this.put(key, value);
		}
		return existing;
	}

	public V remove(final Object key) {
		final int index = this.indexOfKeyOrNull(key);
		if (index >= 0) {
			return this.removeAt(index);
		}
		return null;
	}

	public V replace(final K key, final V value) {
		final int index = this.indexOfKeyOrNull(key);
		if (index >= 0) {
			return this.setValueAt(index, value);
		}
		return null;
	}

	public int size() {
		return this.size;
	}

	@Override
	public String toString() {
		if (this.isEmpty()) {
			return "{}";
		}
		// Presizes the builder at 28 characters per entry to cut down on resizing.
		final StringBuilder sb = new StringBuilder(this.size * 28);
		sb.append('{');
		for (int i = 0; i < this.size; ++i) {
			if (i > 0) {
				sb.append(", ");
			}
			final K keyAt = this.keyAt(i);
			// Prints a placeholder when the map contains itself, which avoids endless recursion.
			if (keyAt != this) {
				sb.append(keyAt);
			} else {
				sb.append("(this Map)");
			}
			sb.append('=');
			final V valueAt = this.valueAt(i);
			if (valueAt != this) {
				sb.append(valueAt);
			} else {
				sb.append("(this Map)");
			}
		}
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Removes only when the stored value is the same object as, or `equals`, the given value; a
	 * null value matches only a null mapping.
	 */
	public boolean remove(final Object key, final Object value) {
		final int index = this.indexOfKeyOrNull(key);
		if (index >= 0) {
			final V valueAt = this.valueAt(index);
			if (value == valueAt || (value != null && value.equals(valueAt))) {
				this.removeAt(index);
				return true;
			}
		}
		return false;
	}

	public boolean replace(final K key, final V oldValue, final V newValue) {
		final int index = this.indexOfKeyOrNull(key);
		if (index >= 0) {
			final V valueAt = this.valueAt(index);
			if (valueAt == oldValue || (oldValue != null && oldValue.equals(valueAt))) {
				this.setValueAt(index, newValue);
				return true;
			}
		}
		return false;
	}

	/**
	 * A non-zero capacity goes through `allocArrays`, so 4 or 8 may reuse pooled arrays.
	 */
	public SmallHashMap(int capacity) {
		if (capacity == 0) {
			hashes = HashArraySet.EMPTY_INTS;
			array = HashArraySet.EMPTY_OBJECTS;
		} else {
			allocArrays(capacity);
		}
		size = 0;
	}

	/**
	 * A null source just leaves the map empty.
	 */
	public SmallHashMap(final SmallHashMap<K, V> map) {
		this();
		if (map != null) {
			this.putAll2(map);
		}
	}
}
