package unnamed;

import android.os.Parcel;

import java.util.Map;

/**
 * Writes and reads maps to and from a parcel: the entry count (-1 for a null map), then each key
 * and value through its Parceler.
 */
public final class ParcelMaps {
    public interface Parceler<T> {
        T read(Parcel in);

        void write(Parcel dest, T value);
    }

    /** A Long, null included, as a parcel value. */
    public static final Parceler<Long> LONG = new Parceler<Long>() {
        @Override
        public Long read(Parcel in) {
            return (Long) in.readValue(Long.class.getClassLoader());
        }

        @Override
        public void write(Parcel dest, Long value) {
            dest.writeValue(value);
        }
    };

    /** Entity ids are written as Long parcel values. */
    public static final Parceler<Long> emitLongEntityId = LONG;

    private ParcelMaps() {
    }

    public static <K, V> void writeMap(Parcel dest, Map<K, V> map, Parceler<K> keys, Parceler<V> values) {
        dest.writeInt(map == null ? -1 : map.size());
        if (map != null) {
            for (Map.Entry<K, V> entry : map.entrySet()) {
                keys.write(dest, entry.getKey());
                values.write(dest, entry.getValue());
            }
        }
    }

    /** Adds the written entries to map; a null map written as -1 adds none. */
    public static <K, V> void readMap(Parcel in, Map<K, V> map, Parceler<K> keys, Parceler<V> values) {
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            K key = keys.read(in);
            map.put(key, values.read(in));
        }
    }
}
