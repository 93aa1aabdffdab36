/*
 * Adapts a HashArraySet to the index-based AbstractMapView interface, treating each stored element
 * as both the key and the value. Key and value lookups both go through the same indexOf, and
 * entries are added and removed on the set itself. getMap and setValueAt throw
 * UnsupportedOperationException because there is no separate value to return or replace.
 */
package unnamed;

import java.util.Map;

public class ListBackedMap extends AbstractMapView<Object, Object> {
    public final HashArraySet listStorage;

    public ListBackedMap(HashArraySet storage) {
        listStorage = storage;
    }

    @Override
    public void clearMap() {
        listStorage.clear();
    }

    @Override
    public Object getEntryValue(int key, int idx) {
        // Returns the element stored at position key from the set's backing array, for either the
        // key slot or the value slot.
        final Object[] items = listStorage.values;
        return items[key];
    }

    @Override
    public Map<Object, Object> getMap() {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public int getSize() {
        // Reads the set's own count, so it reflects additions and removals made through this view.
        return listStorage.size;
    }

    @Override
    public int indexOfKey(Object key) {
        return listStorage.indexOf(key);
    }

    @Override
    public int indexOfValue(Object value) {
        return listStorage.indexOf(value);
    }

    @Override
    public void putEntry(Object key, Object value) {
        listStorage.add(key);
    }

    @Override
    public void removeEntryAt(int offset) {
        listStorage.removeAt(offset);
    }

    @Override
    public Object setValueAt(int idx, Object value) {
        throw new UnsupportedOperationException("not a map");
    }
}
