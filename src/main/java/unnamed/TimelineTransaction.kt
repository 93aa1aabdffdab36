package unnamed

import java.util.Date

/**
 * One booking in a dashboard transaction group: its id, booking day, title, account name, amount
 * and category icon.
 */
data class TimelineTransaction(
    val id: Long,
    val isNew: Boolean,
    val date: Date,
    val title: String?,
    val account: String?,
    val amount: Double,
    val categoryIcon: Int,
    val isLocked: Boolean = false,
)
