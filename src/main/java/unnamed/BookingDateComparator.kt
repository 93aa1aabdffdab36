package unnamed

import java.util.Comparator

/**
 * Orders transactions by booking date, newest first, before they are grouped by month.
 */
class BookingDateComparator : Comparator<Transaction> {
    override fun compare(o1: Transaction, o2: Transaction): Int {
        // Negated times put the newest bookings first
        return compareValues(o1.bookingDate.time * -1, o2.bookingDate.time * -1)
    }
}
