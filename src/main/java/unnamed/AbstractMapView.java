package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * The key, value and entry views of an array-backed map or set. A subclass tells how to read and
 * change the backing arrays; the views are made on first use and cached in the fields.
 */
public abstract class AbstractMapView<K, V> {
    public KeySet keySet;
    public EntrySet entrySet;
    public ValuesCollection values;

    public abstract int getSize();

    /** The key (offset 0) or the value (offset 1) of the entry at index. */
    public abstract Object getEntryValue(int index, int offset);

    public abstract int indexOfKey(Object key);

    public abstract int indexOfValue(Object value);

    public abstract Map<K, V> getMap();

    public abstract void putEntry(K key, V value);

    public abstract V setValueAt(int index, V value);

    public abstract void removeEntryAt(int index);

    public abstract void clearMap();

    /** Walks the keys or values by index; remove deletes the last one returned. */
    public final class ArrayIterator<T> implements Iterator<T> {
        public final int offset;
        public int index;
        public boolean canRemove;

        public ArrayIterator(int offset) {
            this.offset = offset;
        }

        @Override
        public boolean hasNext() {
            return index < getSize();
        }

        @Override
        @SuppressWarnings("unchecked")
        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            canRemove = true;
            return (T) getEntryValue(index++, offset);
        }

        @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException();
            }
            canRemove = false;
            removeEntryAt(--index);
        }
    }

    public final class KeySet extends AbstractSet<K> {
        @Override
        public Iterator<K> iterator() {
            return new ArrayIterator<>(0);
        }

        @Override
        public int size() {
            return getSize();
        }

        @Override
        public boolean contains(Object o) {
            return indexOfKey(o) >= 0;
        }

        @Override
        public boolean remove(Object o) {
            int index = indexOfKey(o);
            if (index < 0) {
                return false;
            }
            removeEntryAt(index);
            return true;
        }

        @Override
        public void clear() {
            clearMap();
        }
    }

    public final class ValuesCollection extends AbstractCollection<V> {
        @Override
        public Iterator<V> iterator() {
            return new ArrayIterator<>(1);
        }

        @Override
        public int size() {
            return getSize();
        }

        @Override
        public boolean contains(Object o) {
            return indexOfValue(o) >= 0;
        }

        @Override
        public void clear() {
            clearMap();
        }
    }

    public final class EntrySet extends AbstractSet<Map.Entry<K, V>> {
        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            final ArrayIterator<K> keys = new ArrayIterator<>(0);
            return new Iterator<Map.Entry<K, V>>() {
                @Override
                public boolean hasNext() {
                    return keys.hasNext();
                }

                @Override
                @SuppressWarnings("unchecked")
                public Map.Entry<K, V> next() {
                    final K key = keys.next();
                    final int index = keys.index - 1;
                    return new Map.Entry<K, V>() {
                        @Override
                        public K getKey() {
                            return key;
                        }

                        @Override
                        public V getValue() {
                            return (V) getEntryValue(index, 1);
                        }

                        @Override
                        public V setValue(V value) {
                            return setValueAt(index, value);
                        }
                    };
                }

                @Override
                public void remove() {
                    keys.remove();
                }
            };
        }

        @Override
        public int size() {
            return getSize();
        }

        @Override
        public boolean contains(Object o) {
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
            int index = indexOfKey(entry.getKey());
            return index >= 0 && Objects.equals(getEntryValue(index, 1), entry.getValue());
        }

        @Override
        public void clear() {
            clearMap();
        }
    }
}
