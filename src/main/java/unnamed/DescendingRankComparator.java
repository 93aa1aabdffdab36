package unnamed;

import java.util.Comparator;

/**
 * Used in order to compare items by their rank-value, with items with highest rank coming first.
 *
 */
public final class DescendingRankComparator<T> implements Comparator<UserAlert2> {
    @Override
    public final int compare(UserAlert2 o1, UserAlert2 o2) {
        // The arguments are swapped so that higher ranks sort first.
        return ComparatorUtils.compareNullSafe(o2.getRank(),o1.getRank());
    }
}
