/*
 * Shows one securities account, whose number comes from the arguments, as a pager with a positions
 * tab and a transactions tab. When saved state is restored, it builds a pager adapter that loads
 * both lists for the account from the database, links the pager to the tab layout and can open the
 * transactions tab directly. Each tab maps database rows into view objects, filling defaults for
 * missing fields, and hands them to its list fragment. Clicks in those lists come back through the
 * listener methods, which hide the navigator toolbar and launch a detail activity.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import de.greenrobot.dao.custom.query.WhereCondition
import de.welnezo.finanzassistent.core.App
import de.welnezo.finanzassistent.core.BaseFragment
import de.welnezo.finanzassistent.model.SecuritiesPosition
import de.welnezo.finanzassistent.model.SecuritiesPositionDao
import de.welnezo.finanzassistent.model.SecuritiesTransaction
import de.welnezo.finanzassistent.model.SecuritiesTransactionDao
import java.util.ArrayList
import java.util.Date

/**
 * Shows the positions and the transactions of a securities account in two tabs.
 */
class DepotFragment : BaseFragment(), ScrollableTitle, Labeled, DepotListListener {

    lateinit var viewPager: ViewPager
    /**
     * Read lazily on first use; the !! throws if the arguments lack the account number.
     */
    private val accountNr: String by lazy { requireArguments().getString(ARG_ACCOUNT_NR)!! }
    /**
     * A missing flag reads as false, so the positions tab is shown first.
     */
    private val showTransactions by lazy { requireArguments().getBoolean(ARG_SHOW_TRANSACTIONS) }

    override fun onRestoreExtraState(savedInstanceState: Bundle?) {
        // The adapter queries both lists in its constructor, so each restore reads the database
        // again.
        val fragmentAdapter = DepotPagerAdapter(childFragmentManager)
        viewPager = (findViewInRoot(R.id.pager) as ViewPager).also {
            it.adapter = fragmentAdapter
        }
        findTypedViewInRoot<TabLayout>(R.id.tabs).apply {
            setupWithViewPager(viewPager)
        }
        // Page 1 is the transactions list; false skips the scroll animation.
        if (showTransactions)
            viewPager.setCurrentItem(1, false)
        // Plain background at the top of the navigator or on a tablet, bar color otherwise.
        viewPager.setBackgroundColor(
            requireContext().getColor(
                if (isTopOfNavigator || isHostTablet()) R.color.BackgroundColor
                else R.color.Bar
            )
        )
        // Only when both hold is the activity's own toolbar hidden in favour of the navigator
        // toolbar with the nav-up title.
        if (isHostBusy() && isInHostActivity()) {
            activity?.findViewById<View>(R.id.toolbar)?.visibility = View.GONE
            navigator.setToolbarVisible(true)
            navigator.setTitleRes(R.string.securities_nav_up_title)
        }
    }

    override fun onPositionClicked(position: DepotPosition) {
        navigator.setToolbarVisible(false)
        val arguments = DepotPositionFragment.createArguments(position)
        // Only when this screen is the navigator's top entry does the detail receive a nav-up end
        // of 3.
        if (isTopOfNavigator) BaseFragment.putNavUpEnd(arguments, 3)
        launchFragmentActivity(DepotPositionFragment::class.java, arguments)
    }

    override fun onTransactionClicked(transaction: DepotTransaction) {
        navigator.setToolbarVisible(false)
        val arguments = DepotTransactionFragment.createArguments(transaction)
        if (isTopOfNavigator) BaseFragment.putNavUpEnd(arguments, 3)
        launchFragmentActivity(DepotTransactionFragment::class.java, arguments)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutResId = R.layout.depot_fragment
        titleRes = R.string.depot_title
        // Only a top-of-navigator instance sets nav-up end mode 2 and refreshes the drawer.
        if (isTopOfNavigator) {
            navUpEndMode = 2
            updateNavigationDrawer()
        }
    }

    /**
     * Title scrolling is turned off for this screen whatever page is current.
     */
    override fun addListener(data: ScrollableTitle.ScrollState) {
        viewPager.currentItem
        data.isScrollEnabled = false
    }

    /**
     * Pages between the position list and the transaction list of the account.
     */
    private inner class DepotPagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, 1) {
        /**
         * Both lists are loaded once in init and kept for the adapter's lifetime; getItem maps
         * them again on every call.
         */
        private val transactions: List<SecuritiesTransaction>
        private val positions: List<SecuritiesPosition>

        init {

            // Filters with a bound parameter, e.g. accountNr "123" selects only rows whose account
            // number equals "123".
            transactions = App.get(SecuritiesTransactionDao::class.java).queryBuilder().where(
                WhereCondition.PropertyCondition(
                    SecuritiesTransactionDao.Properties.AccountNumber,
                    "=?", accountNr
                )
            ).list()

            positions = App.get(SecuritiesPositionDao::class.java).queryBuilder().where(
                WhereCondition.PropertyCondition(
                    SecuritiesPositionDao.Properties.AccountNumber,
                    "=?", accountNr
                )
            ).list()
        }

        /**
         * Titles follow the page order of getItem: 0 positions, 1 transactions; any other index
         * throws.
         */
        override fun getPageTitle(i: Int): CharSequence {
            return when (i) {
                0 -> getString(R.string.depot_list_positions_title)
                1 -> getString(R.string.depot_list_transactions_title)
                else ->
                    throw IllegalStateException()
            }
        }

        override fun getItem(i: Int): Fragment = when (i) {
            1 -> {
                // Null fields become neutral defaults (0, 0.0, empty string, current date), so a
                // transaction without a booking date shows as booked now.
                val items = ArrayList(transactions.map { transaction ->
                    DepotTransaction(
                        transaction.accountNumber,
                        transaction.quantity ?: 0,
                        transaction.bookingDate ?: Date(),
                        transaction.depotSalesPositionType ?: "",
                        transaction.execCurrency ?: "",
                        transaction.execQuote ?: 0,
                        transaction.isin ?: "",
                        transaction.price ?: 0.0,
                        transaction.shortDescription ?: "",
                        transaction.transactionId ?: ""
                    )
                })
                TransactionListFragment2.newInstance(items, showTransactions)
            }

            0 -> {
                val items = ArrayList(positions.map {
                    DepotPosition(
                        it.accountNumber,
                        it.name ?: "",
                        it.fullName ?: "",
                        it.value ?: 0.0,
                        it.currency ?: "",
                        it.classification ?: "",
                        it.productType ?: "",
                        it.wkn ?: "",
                        it.isin ?: ""
                    )
                })
                // The flag is negated here and passed unchanged to the transactions list, so
                // exactly one of the two lists receives true.
                DepotListFragment.newInstance(accountNr, items, !showTransactions)
            }
            else ->
                throw IllegalStateException("Unsupported fragment count")
        }

        /**
         * Must match the indices handled in getItem and getPageTitle.
         */
        override fun getCount() = 2
    }

    companion object {
        /**
         * Bundle keys for the account number and the initial-tab flag read by the lazy properties.
         */
        private const val ARG_ACCOUNT_NR = "ARG_ACCOUNT_NR"
        private const val ARG_SHOW_TRANSACTIONS = "ARG_SHOW_TRANSACTIONS"
    }
}
