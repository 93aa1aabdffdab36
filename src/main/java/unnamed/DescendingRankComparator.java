package unnamed;

import java.util.Comparator;

/**
 * Used in order to compare items by their rank-value, with items with highest rank coming first.
 *
 */
public final class DescendingRankComparator<T> implements Comparator<UserAlert2> {
    @Override
    public final int compare(UserAlert2 mainMessage, UserAlert2 mainMessage2) {
        // The arguments are swapped so that higher ranks sort first.
        return ComparatorUtils.compareNullSafe(mainMessage2.getRank(),mainMessage.getRank());
    }
}
