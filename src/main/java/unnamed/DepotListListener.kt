package unnamed

/** Receives clicks on the rows of a securities account's tabs. */
interface DepotListListener {
    fun onPositionClicked(position: DepotPosition)

    fun onTransactionClicked(transaction: DepotTransaction)
}
