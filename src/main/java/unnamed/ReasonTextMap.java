package unnamed;

import java.util.Comparator;

/**
 * Orders items by a text taken from each of them.
 */
public final class ReasonTextMap {

    private ReasonTextMap() {
    }

    /**
     * Compares two items by their texts, ignoring case; an item without text comes first.
     */
    public abstract static class Mapper<T> implements Comparator<T> {

        public abstract String map(T item);

        @Override
        public int compare(T lhs, T rhs) {
            final String left = map(lhs);
            final String right = map(rhs);
            if (left == null || right == null) {
                return left == null ? (right == null ? 0 : -1) : 1;
            }
            return left.compareToIgnoreCase(right);
        }
    }
}
