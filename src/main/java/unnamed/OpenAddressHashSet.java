package unnamed;

/**
 * A hash set based on open addressing with linear probing.
 *
 * @param <T> the element type
 */
public final class OpenAddressHashSet<T> {

    /** The backing array for this set */
    public T[] table;

    /** The current number of occupied slots */
    public int size;

    /** The fill ratio at which the table grows. */
    public final float loadFactor;

    /** The size at which the table grows */
    public int threshold;

    /** The mask for indices into the table (capacity - 1) */
    public int mask;

    /** Creates a hash set with default capacity and default load factor of 0.75. */
    public OpenAddressHashSet() {
        // 16 * 0.75 gives a threshold of 12, so the table doubles when the 12th element is added.
        this(16, 0.75f);
    }

    /**
     * Creates a hash set with the specified capacity.
     *
     * @param capacity the initial capacity of the hash set.
     */
    public OpenAddressHashSet(int capacity) {
        this(capacity, 0.75f);
    }

    /**
     * Creates a hash set with the specified capacity and load factor.
     *
     * @param givenCapacity the initial capacity of the hash set.
     * @param loadFactor    the fill ratio at which the table grows.
     */
    public OpenAddressHashSet(int givenCapacity, float loadFactor) {
        this.loadFactor = loadFactor;

        int effectiveCapacity = io.reactivex.internal.util.Pow2.roundToPowerOfTwo(givenCapacity);

        // Masking with capacity - 1 replaces a modulo only when capacity is a power of two. This
        // relies on roundToPowerOfTwo returning one.
        mask = effectiveCapacity - 1;
        threshold = (int) (effectiveCapacity * loadFactor);

        table = (T[]) new Object[effectiveCapacity];
    }

    /**
     * Adds the element if no equal element is present.
     *
     * @param key the element to add
     * @return false if an equal element was already present
     */
    public boolean add(T key) {
        T[] table = this.table;
        int mask = this.mask;
        // A null key throws NullPointerException here; null marks an empty slot.
        int index = hash(key.hashCode()) & mask;
        T current = table[index];
        if (current != null) {
            if (current.equals(key)) {
                return false;
            }
            // Linear probing until a free slot or an equal element is found
            while (true) {
                // This ends because growing at the threshold keeps at least one slot empty, as
                // long as loadFactor is below 1.
                index = (index + 1) & mask;
                current = table[index];
                if (current == null) {
                    break;
                }
                if (current.equals(key)) {
                    return false;
                }
            }
        }

        table[index] = key;
        if (++size >= threshold) {
            // Grow to twice the capacity and reinsert every element
            T[] oldTable = this.table;
            int oldIndex = oldTable.length;
            int newCapacity = oldIndex << 1;
            int newMask = newCapacity - 1;
            Object[] newTable = new Object[newCapacity];

            // Walks the old table from its end and stops after size elements, skipping the scan of
            // the leading slots. Elements are already distinct, so no equals check is needed.
            for (int remaining = size; remaining-- != 0; ) {
                do {
                    oldIndex--;
                } while (oldTable[oldIndex] == null);

                int position = hash(oldTable[oldIndex].hashCode()) & newMask;
                while (newTable[position] != null) {
                    position = (position + 1) & newMask;
                }
                newTable[position] = oldTable[oldIndex];
            }

            this.mask = newMask;
            threshold = (int) (newCapacity * loadFactor);
            this.table = (T[]) newTable;
        }

        return true;
    }

    /**
     * Removes the element at the given slot and shifts the following elements of its probe
     * sequence back into the gap.
     */
    public boolean backShift(int offset, T[] table, int mask) {
        size--;

        while (true) {
            int index = offset + 1;
            while (true) {
                index &= mask;
                T cursor = table[index];

                if (cursor == null) {
                    table[offset] = null;
                    return true;
                }

                int slot = hash(cursor.hashCode()) & mask;

                // Move the element into the gap unless its home slot lies cyclically
                // between the gap and its current position.
                if (offset <= index ? offset >= slot || slot > index : offset >= slot && slot > index) {
                    table[offset] = cursor;
                    offset = index;
                    break;
                }
                index++;
            }
        }
    }

    public static int hash(int x) {
        // The multiply spreads low bits upward, and the xor folds the high half back into the low
        // bits, which are the only ones the mask keeps.
        int h = x * -1640531527; // (0x9E3779B9)
        return h ^ (h >>> 16);
    }
}
