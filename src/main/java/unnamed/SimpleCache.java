/*
 * A SafeIterableMap that also indexes each entry by key in a HashMap, so get and contains use a
 * hash lookup. putIfAbsent and remove keep the index and the parent map in step.
 */
package unnamed;

import java.util.HashMap;

public class SimpleCache<K, V> extends SafeIterableMap<K, V> {
    public HashMap<K, Entry<K, V>> entries = new HashMap<>();

    @Override
    public Entry<K, V> get(K k) {
        return this.entries.get(k);
    }

    public boolean contains(K k) {
        return this.entries.containsKey(k);
    }

    @Override
    public V putIfAbsent(K key, V value) {
        Entry<K, V> entry = this.entries.get(key);
        if (entry != null) {
            // An existing key keeps its value; the new value is dropped and the old one is
            // returned.
            return entry.mValue;
        }
        this.entries.put(key, put(key, value));
        return null;
    }

    @Override
    public V remove(K key) {
        V v = super.remove(key);
        this.entries.remove(key);
        return v;
    }
}
