package unnamed

/** What a tap on a booking row of the home feed asks for. */
sealed class TransactionEvent {
    /** Open the booking with this id. */
    class Click(@JvmField val id: Long) : TransactionEvent()
}
