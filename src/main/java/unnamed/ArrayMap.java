/*
 * A Map backed by SmallHashMap's flat array storage, whose entrySet, keySet and values views all
 * come from one lazily built AbstractMapView adapter. The adapter forwards each view operation
 * (lookup, put, set, remove, clear, size) back to this map, so the views read and write the live
 * map. Each view object is created on its first request and cached on the adapter, and later calls
 * return that same instance.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends SmallHashMap<K, V> implements Map<K, V> {
    /**
     * Null until getCollections first runs; after that it holds the one adapter that every view
     * shares.
     */
    public AbstractMapView<K, V> collections;

    @Override
    public Set<Entry<K, V>> entrySet() {
        AbstractMapView<K, V> view = this.getCollections();
        if (view.entrySet == null) {
            view.entrySet = view.new EntrySet();
        }
        return view.entrySet;
    }

    @Override
    public Set<K> keySet() {
        AbstractMapView<K, V> view = this.getCollections();
        if (view.keySet == null) {
            view.keySet = view.new KeySet();
        }
        return view.keySet;
    }

    public final AbstractMapView<K, V> getCollections() {
        if (this.collections == null) {
            this.collections = new AbstractMapView<K, V>() {
                @Override
                public int indexOfValue(Object value) {
                    return ArrayMap.this.indexOfValue(value);
                }

                @Override
                public void putEntry(K key, V value) {
                    ArrayMap.this.put(key, value);
                }

                @Override
                public V setValueAt(int index, V value) {
                    return ArrayMap.this.setValueAt(index, value);
                }

                @Override
                public int getSize() {
                    return ArrayMap.this.size;
                }

                @Override
                public int indexOfKey(Object key) {
                    return ArrayMap.this.indexOfKeyOrNull(key);
                }

                @Override
                public void removeEntryAt(int index) {
                    ArrayMap.this.removeAt(index);
                }

                @Override
                public Map<K, V> getMap() {
                    return ArrayMap.this;
                }

                @Override
                public Object getEntryValue(int index, int offset) {
                    // Entry i occupies two neighbouring array slots starting at 2i, and offset
                    // picks within the pair; for example, index 3 with offset 1 reads array[7].
                    return ArrayMap.this.array[(index << 1) + offset];
                }

                @Override
                public void clearMap() {
                    ArrayMap.this.clear();
                }
            };
        }

        return this.collections;
    }

    public ArrayMap() {}

    public ArrayMap(int capacity) {
        super(capacity);
    }

    public ArrayMap(SmallHashMap source) {
        super(source);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        int currentSize = this.size;
        // Reserves room for the current size plus all incoming entries in one step before the
        // puts. Keys already present are overwritten, so the final size can end up below that
        // reserved figure.
        this.ensureCapacity(currentSize + map.size());
        for(Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            this.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Collection<V> values() {
        AbstractMapView<K, V> view = this.getCollections();
        if (view.values == null) {
            view.values = view.new ValuesCollection();
        }
        return view.values;
    }
}
