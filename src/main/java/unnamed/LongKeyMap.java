/*
 * Maps long keys to values using two parallel arrays whose first size slots hold keys in ascending
 * order, found with ContinuationHelper.binarySearch. put keeps that order by inserting at the
 * search's insertion point and grows the arrays when they are full. remove only overwrites the
 * value with DELETED and sets needsCompaction. compact later squeezes those slots out, and size()
 * and the index-based accessors call it first so that positions count live entries only.
 */
package unnamed;

public class LongKeyMap<E> implements Cloneable {
    // marker for removed entries; they are dropped lazily by compact()
    public static final Object DELETED = new Object();
    /**
     * Set by remove and reset by compact and clear; while it is true, size still counts DELETED
     * slots.
     */
    public boolean needsCompaction = false;
    /**
     * Only indices below size are meaningful; clear and compact leave stale keys in the slots past
     * it.
     */
    public long[] keys;
    public Object[] values;
    /**
     * Raw slot count including DELETED entries until compact runs; size() gives the live count.
     */
    public int size;

    public LongKeyMap() {
        this(10);
    }

    public LongKeyMap(int initialCapacity) {
        // Zero capacity uses the shared empty arrays, so the first put goes straight to the growth
        // branch.
        if(initialCapacity == 0) {
            this.keys = ContinuationHelper.EMPTY_LONGS;
            this.values = ContinuationHelper.EMPTY_OBJECTS;
        } else {
            int n = ContinuationHelper.idealSize(initialCapacity);
            this.keys = new long[n];
            this.values = new Object[n];
        }

    }

    public void clear() {
        int n = this.size;
        Object[] values = this.values;

        // Only values are nulled, so the objects can be collected; old keys stay behind but lie
        // beyond size 0.
        for(int i = 0; i < n; ++i) {
            values[i] = null;
        }

        this.size = 0;
        this.needsCompaction = false;
    }

    @Override
    public LongKeyMap<E> clone() {
        try {
            LongKeyMap clone = (LongKeyMap)super.clone();
            // Each clone gets its own arrays, so inserts and removals don't affect the original,
            // but the value objects are shared because array clone is shallow.
            clone.keys = (long[])this.keys.clone();
            clone.values = (Object[])this.values.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public boolean containsKey(long key) {
        if(this.needsCompaction) {
            this.compact();
        }

        return ContinuationHelper.binarySearch(this.keys, this.size, key) >= 0;
    }

    public final void compact() {
        int n = this.size;
        long[] keys = this.keys;
        Object[] values = this.values;
        int o = 0;

        // Example: values [a, DELETED, b] keeps a at 0, skips slot 1, moves b to slot 1 and nulls
        // slot 2, leaving size 2 with order intact.
        for(int i = 0; i < n; ++i) {
            Object val = values[i];
            if(val != DELETED) {
                if(i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }

                ++o;
            }
        }

        this.needsCompaction = false;
        this.size = o;
    }

    public E get(long key) {
        return this.getOrDefault(key, null);
    }

    public E getOrDefault(long key, E defaultValue) {
        int i = ContinuationHelper.binarySearch(this.keys, this.size, key);
        // A key still present but marked DELETED counts as absent, so lookups need no compaction.
        return i >= 0 && this.values[i] != DELETED?(E)this.values[i]:defaultValue;
    }


    public boolean isEmpty() {
        return this.size() == 0;
    }

    public long keyAt(int index) {
        if(this.needsCompaction) {
            this.compact();
        }

        return this.keys[index];
    }

    public void put(long key, E value) {
        int i = ContinuationHelper.binarySearch(this.keys, this.size, key);
        if(i >= 0) {
            this.values[i] = value;
        } else {
            // The negative search result is complemented to get the insertion point, the slot of
            // the first larger key.
            i = ~i;
            int n;
            Object[] newValues;
            // Example: keys [2,5,9] with 9 removed; put(7) gets i=2, and since 5<7 and any later
            // key exceeds 9, overwriting the dead slot keeps the order without shifting.
            if(i < this.size && this.values[i] == DELETED) {
                this.keys[i] = key;
                this.values[i] = value;
            } else {
                // When the arrays are full, dropping DELETED slots may make room without growing,
                // but it moves entries, so the insertion point is searched again.
                if(this.needsCompaction && this.size >= this.keys.length) {
                    this.compact();
                    i = ~ContinuationHelper.binarySearch(this.keys, this.size, key);
                }

                if(this.size >= this.keys.length) {
                    n = ContinuationHelper.idealSize(this.size + 1);
                    long[] newKeys = new long[n];
                    newValues = new Object[n];
                    System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
                    System.arraycopy(this.values, 0, newValues, 0, this.values.length);
                    this.keys = newKeys;
                    this.values = newValues;
                }

                // Example: keys [2,5,9], put(7) with i=2 shifts one entry right, giving [2,5,7,9].
                if(this.size - i != 0) {
                    System.arraycopy(this.keys, i, this.keys, i + 1, this.size - i);
                    System.arraycopy(this.values, i, this.values, i + 1, this.size - i);
                }

                this.keys[i] = key;
                this.values[i] = value;
                ++this.size;
            }
        }

    }



    public void remove(long key) {
        int i = ContinuationHelper.binarySearch(this.keys, this.size, key);
        if(i >= 0 && this.values[i] != DELETED) {
            this.values[i] = DELETED;
            this.needsCompaction = true;
        }

    }

    public int size() {
        if(this.needsCompaction) {
            this.compact();
        }

        return this.size;
    }

    public E valueAt(int index) {
        if(this.needsCompaction) {
            this.compact();
        }

        return (E)this.values[index];
    }





    @Override
    public String toString() {
        // size() compacts first, so the loop over this.size sees only live entries and
        // keyAt/valueAt don't shift indices mid-loop.
        if (size() <= 0) {
            return "{}";
        }

        StringBuilder buffer = new StringBuilder(this.size * 28);
        buffer.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            long key = this.keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = this.valueAt(i);
            // A map stored as its own value prints as "(this Map)" rather than recursing into
            // toString without end.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
