package unnamed;

import java.util.Comparator;

/** Orders of pending entries in the transaction list. */
public final class TransactionComparators {
    /** Newest creation date first, like the bookings below them. */
    public static final Comparator<Anticipation> byDate = new Comparator<Anticipation>() {
        @Override
        public int compare(Anticipation a, Anticipation b) {
            return b.creationDate.compareTo(a.creationDate);
        }
    };

    private TransactionComparators() {
    }
}
