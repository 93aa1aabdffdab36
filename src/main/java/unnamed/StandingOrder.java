package unnamed;

import java.util.Comparator;
import java.util.Date;

/**
 * A standing order as a list shows it: what it has for sorting.
 */
public interface StandingOrder {

    /** Earliest start first; orders without a start date come last. */
    Comparator<StandingOrder> ACCORDING_TO_START_DATE = new Comparator<StandingOrder>() {
        @Override
        public int compare(StandingOrder a, StandingOrder b) {
            Date first = a.getStartDate();
            Date second = b.getStartDate();
            if (first == null || second == null) {
                return first == null ? (second == null ? 0 : 1) : -1;
            }
            return first.compareTo(second);
        }
    };

    Date getStartDate();
}
