package unnamed

import android.widget.LinearLayout

/** Adds the row of one booking to a transaction group; the last row has no divider. */
fun interface TransactionRowAdder {
    fun add(rowContainer: LinearLayout, transaction: TimelineTransaction, isLast: Boolean)
}
