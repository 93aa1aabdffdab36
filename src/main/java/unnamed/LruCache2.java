/*
 * Key-value cache that keeps its total size, counted through sizeOf, at or below maxSize by
 * dropping the least recently used entries. put adds each entry's size to currentSize, subtracts
 * the size of any entry it replaces, then trims. get refreshes an entry's recency because the map
 * is access-ordered. get, put and trimToSize are synchronized on the cache.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Size-bounded cache that evicts the least recently used entries first.
 *
 * @param <T> type of key
 * @param <Y> type of value
 */
public class LruCache2<T, Y> {

	public final Map<T, Entry<Y>> map;
	public long maxSize;
	public long currentSize;

	public LruCache2(long size) {
		// access-ordered, so iteration starts at the least recently used entry
		this.map = new LinkedHashMap(100, 0.75F, true);
		this.maxSize = size;
	}

	public synchronized Y get(T key) {
		Entry<Y> entry = this.map.get(key);
		return entry != null ? entry.value : null;
	}

	public synchronized Y put(T key, Y item) {
		int itemSize = this.sizeOf(item);
		long longItemSize = itemSize;
		long localMaxSize = this.maxSize;

		// An item as large as the whole cache or larger is never stored: it is reported as evicted
		// and the existing entry for the key stays. With the default size of 1 per item, a cache
		// of size 1 stores nothing.
		if (longItemSize >= localMaxSize) {
			this.onItemEvicted(key, item);
			return null;
		} else {
			if (item != null) {
				this.currentSize += longItemSize;
			}

			Entry<Y> old = this.map.put(key, item == null ? null : new Entry(item, itemSize));
			if (old != null) {
				this.currentSize -= old.size;
				// Putting an equal value again does not report the old one as evicted.
				if (!old.value.equals(item)) {
					this.onItemEvicted(key, old.value);
				}
			}

			this.trimToSize(this.maxSize);
			return old != null ? old.value : null;
		}
	}

	public synchronized void trimToSize(long localMaxSize) {
		while (this.currentSize > localMaxSize) {
			Iterator<Map.Entry<T, Entry<Y>>> iterator = this.map.entrySet().iterator();
			// The first entry in access order is the least recently used one.
			Map.Entry<T, Entry<Y>> toRemove = iterator.next();
			Entry<Y> val = toRemove.getValue();
			this.currentSize -= val.size;
			T key = toRemove.getKey();
			iterator.remove();
			this.onItemEvicted(key, val.value);
		}
	}

	/**
	 * The default of 1 makes maxSize a count of entries; for example, a cache of size 3 keeps the
	 * three most recently used keys.
	 */
	public int sizeOf(Y item) {
		return 1;
	}

	public void onItemEvicted(T key, Y item) {}

	/**
	 * Stores the size computed at put time, so removal subtracts exactly what was added.
	 */
	public static final class Entry<Y> {
		public final Y value;
		public final int size;

		public Entry(Y value, int size) {
			this.value = value;
			this.size = size;
		}
	}

}
