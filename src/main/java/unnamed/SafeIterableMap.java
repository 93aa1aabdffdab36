/*
 * Insertion-ordered map built as a doubly linked list of entries that can be changed while it is
 * being iterated. Every iterator it creates is registered in a weak map. remove first tells each
 * live iterator about the entry, while that entry's links are still intact, and only then unlinks
 * it. Lookups are linear scans using equals.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * Head and tail of the list. Both are null exactly when the map is empty.
     */
    public Entry<K, V> mStart;
    public Entry<K, V> mEnd;
    /**
     * Weak keys let abandoned iterators be garbage-collected without an explicit unregister step.
     */
    public WeakHashMap<SupportRemove<K, V>, Boolean> mIterators = new WeakHashMap<>();
    public int mSize = 0;

    /**
     * Scans from the head and returns the first entry whose stored key equals the argument, or
     * null. A stored null key would throw here.
     */
    public Entry<K, V> get(K key) {
        Entry<K, V> currentNode = mStart;
        while (currentNode != null) {
            if (currentNode.mKey.equals(key)) {
                break;
            }
            currentNode = currentNode.mNext;
        }
        return currentNode;
    }

    /**
     * Returns the existing value and leaves it unchanged. Otherwise it appends and returns null.
     */
    public V putIfAbsent(K key, V v) {
        Entry<K, V> entry = get(key);
        if (entry != null) {
            return entry.mValue;
        }
        put(key, v);
        return null;
    }

    /**
     * Appends at the tail without checking for an existing key. A duplicate key adds a second
     * entry that get never reaches, because get stops at the first match.
     */
    public Entry<K, V> put(K key, V v) {
        Entry<K, V> newEntry = new Entry<>(key, v);
        mSize++;
        if (mEnd == null) {
            mStart = newEntry;
            mEnd = mStart;
            return newEntry;
        }

        mEnd.mNext = newEntry;
        newEntry.mPrevious = mEnd;
        mEnd = newEntry;
        return newEntry;
    }

    public V remove(K key) {
        Entry<K, V> toRemove = get(key);
        if (toRemove == null) {
            return null;
        }
        mSize--;
        // Iterators must be told before unlinking, since their supportRemove follows the removed
        // entry's mNext and mPrevious.
        if (!mIterators.isEmpty()) {
            for (SupportRemove<K,V> iter : mIterators.keySet()) {
                iter.supportRemove(toRemove);
            }
        }

        // With no predecessor, the removed entry was the head.
        if (toRemove.mPrevious != null) {
            toRemove.mPrevious.mNext = toRemove.mNext;
        } else {
            mStart = toRemove.mNext;
        }

        if (toRemove.mNext != null) {
            toRemove.mNext.mPrevious = toRemove.mPrevious;
        } else {
            mEnd = toRemove.mPrevious;
        }

        // Clears the links so the detached entry no longer points into the list.
        toRemove.mNext = null;
        toRemove.mPrevious = null;
        return toRemove.mValue;
    }

    /**
     * Compares sizes first, then entries pairwise in iteration order, so order matters. For
     * example, [a=1, b=2] does not equal [b=2, a=1].
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) other;
        if (mSize != map.mSize) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null)
                    || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    /**
     * Sums the entry hashes, so the result does not depend on order. Equal maps hold equal entries
     * and so get equal hashes.
     */
    @Override
    public int hashCode() {
        int h = 0;
        for (Iterator<Map.Entry<K, V>> i = iterator(); i.hasNext(); ) {
            h += i.next().hashCode();
        }
        return h;
    }

    /**
     * The iterator stops at the tail captured now, so entries put afterwards are not visited.
     */
    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        AscendingIterator<K, V> iterator = new AscendingIterator<>(mStart, mEnd);
        mIterators.put(iterator, false);
        return iterator;
    }

    /**
     * Follows live links instead of a fixed end, so entries appended during iteration are visited.
     */
    public ForwardIterator forwardIterator() {
        ForwardIterator iterator = new ForwardIterator();
        mIterators.put(iterator, false);
        return iterator;
    }

    /**
     * Formats entries in order, for example "[a=1, b=2]".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    public interface SupportRemove<K, V> {
        void supportRemove(Entry<K, V> entry);
    }

    /**
     * Key and value are fixed at construction, and setValue always throws. Only the links change.
     */
    public static class Entry<K, V> implements Map.Entry<K, V> {
        public final K mKey;
        public final V mValue;
        public Entry<K, V> mNext;
        public Entry<K, V> mPrevious;

        public Entry(K key, V value) {
            mKey = key;
            mValue = value;
        }

        @Override
        public K getKey() {
            return mKey;
        }

        @Override
        public V getValue() {
            return mValue;
        }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException(
                    "An entry modification is not supported");
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Entry)) {
                return false;
            }
            Entry entry = (Entry) o;
            // Null keys or values throw NullPointerException here and in hashCode.
            return mKey.equals(entry.mKey) && mValue.equals(entry.mValue);
        }

        @Override
        public int hashCode() {
            return mKey.hashCode() ^ mValue.hashCode();
        }

        @Override
        public String toString() {
            return mKey + "=" + mValue;
        }
    }

    /**
     * Walks from a start entry up to a fixed expected end, using forward and backward to set the
     * direction. supportRemove keeps both ends valid when an entry is removed during iteration.
     */
    public abstract static class BaseIterator<K, V> implements Iterator<Map.Entry<K, V>>, SupportRemove<K, V> {

        public Entry<K, V> mExpectedEnd;
        public Entry<K, V> mNext;

        public BaseIterator(Entry<K, V> start, Entry<K, V> expectedEnd) {
            this.mExpectedEnd = expectedEnd;
            this.mNext = start;
        }

        /**
         * Removing the only remaining entry ends iteration. Otherwise a removed end moves one step
         * back, and a removed next moves one step on. For example, in a, b, c with next b,
         * removing b makes next c, because b's links are still set during notification.
         */
        @Override
        public void supportRemove(Entry<K, V> entry) {
            if (mExpectedEnd == entry && entry == mNext) {
                mNext = null;
                mExpectedEnd = null;
            }

            if (mExpectedEnd == entry) {
                mExpectedEnd = backward(mExpectedEnd);
            }

            if (mNext == entry) {
                mNext = nextNode();
            }
        }

        /**
         * Returns null once the expected end has been handed out, or when iteration was ended by a
         * removal.
         */
        private Entry<K, V> nextNode() {
            if (mNext == mExpectedEnd || mExpectedEnd == null) {
                return null;
            }
            return forward(mNext);
        }

        @Override
        public boolean hasNext() {
            return mNext != null;
        }

        @Override
        public Entry<K, V> next() {
            Entry<K, V> result = mNext;
            mNext = nextNode();
            return result;
        }

        public abstract Entry<K, V> forward(Entry<K, V> entry);

        public abstract Entry<K, V> backward(Entry<K, V> entry);
    }

    public static class AscendingIterator<K, V> extends BaseIterator<K, V> {

        public AscendingIterator(Entry<K, V> start, Entry<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public Entry<K, V> forward(Entry<K, V> entry) {
            return entry.mNext;
        }

        @Override
        public Entry<K, V> backward(Entry<K, V> entry) {
            return entry.mPrevious;
        }
    }

    /**
     * Inner class that reads the owning map's current head, so it sees changes made after
     * creation. After the last entry, next returns null instead of throwing.
     */
    public class ForwardIterator implements Iterator<Map.Entry<K, V>>, SupportRemove<K, V> {

        public Entry<K, V> mNext;
        public boolean mBeforeStart = true;

        /**
         * Steps back to the predecessor so the following next lands on the removed entry's
         * successor. If there is no predecessor, it returns to the before-start state and restarts
         * at the new head.
         */
        @Override
        public void supportRemove(Entry<K, V> entry) {
            if (entry == mNext) {
                mNext = mNext.mPrevious;
                mBeforeStart = mNext == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (mBeforeStart) {
                return mStart != null;
            }
            return mNext != null && mNext.mNext != null;
        }

        @Override
        public Entry<K, V> next() {
            if (mBeforeStart) {
                mBeforeStart = false;
                mNext = mStart;
            } else {
                mNext = mNext != null ? mNext.mNext : null;
            }
            return mNext;
        }
    }

    /**
     * Runs the base iteration in the opposite direction, following mPrevious, so the start should
     * be the later entry.
     */
    public static class DescendingIterator<K, V> extends BaseIterator<K, V> {

        public DescendingIterator(Entry<K, V> start, Entry<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public Entry<K, V> forward(Entry<K, V> entry) {
            return entry.mPrevious;
        }

        @Override
        public Entry<K, V> backward(Entry<K, V> entry) {
            return entry.mNext;
        }
    }
}
