package unnamed

/**
 * The account cards of the dashboard pager, in display order.
 */
data class AccountList(@JvmField val accounts: List<AccountItem>)
