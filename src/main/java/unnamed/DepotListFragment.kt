/*
 * Lists the depot positions passed in through the fragment arguments and shows the balance of the
 * securities account with the given number. newInstance packs the account number, the position
 * list and a detail flag into the arguments, and lazy properties read them back. onCreate adopts a
 * listening parent fragment, and onRestoreExtraState binds the views, builds the adapter and loads
 * the balance.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.welnezo.finanzassistent.core.App
import de.welnezo.finanzassistent.core.BaseFragment
import de.welnezo.finanzassistent.model.SecuritiesAccountDao
import unnamed.PositionListAdapter.ListItem

class DepotListFragment : BaseFragment() {
    lateinit var adapter: PositionListAdapter
    val items: ArrayList<DepotPosition> get() = itemsArg!!

    /**
     * Throws when the fragment has no arguments, so instances must come from newInstance.
     */
    private val itemsArg by lazy { arguments!!.getParcelableArrayList<DepotPosition>(ARG_ITEMS) }
    private val accountNrArg by lazy { arguments!!.getString(ARG_ACCOUNT_NR) }
    private val showDetailArg by lazy { arguments!!.getBoolean(ARG_SHOW_DETAIL) }

    lateinit var balanceText: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var parentListener: DepotListListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutResId = R.layout.fragment_depot_list

        // parentListener stays uninitialized unless the parent implements DepotListListener, and
        // the click handler then fails when it reaches onPositionClicked.
        parentFragment?.let {
            if (it is DepotListListener) {
                parentListener = it
            }
        }
    }

    override fun onRestoreExtraState(savedInstanceState: Bundle?) {
        balanceText = findTypedViewInRoot(R.id.total_amount_text)
        recyclerView = findTypedViewInRoot(R.id.recycler_view)

        recyclerView.layoutManager = LinearLayoutManager(context)

        // This hint is only ever made visible here; nothing hides it if positions appear later.
        if (items.isEmpty()) {
            findViewInRoot(R.id.emptyText).visibility = View.VISIBLE
        }

        // The callback receives an index into items, which matches the adapter rows one to one.
        adapter = PositionListAdapter(items) { itemPos ->
            val depotPosition = items[itemPos]

            if (depotPosition == null) {
                adapter.notifyDataSetChanged()
            } else {
                val newItem = ListItem.DepotListItem(itemPos, depotPosition.name, depotPosition.isin, AmountFormatter.formatAmountWithCurrency(depotPosition.value, depotPosition.currency), false)

                // Every row equal to the rebuilt item is refreshed, with the divider flag copied
                // from that row so it never stops a match. For example, a click at index 2
                // refreshes the row holding pos 2 with the same name, ISIN and amount.
                adapter.items
                        .forEachIndexed { index, listItem ->
                            if (listItem is ListItem.DepotListItem &&
                                listItem == ListItem.DepotListItem(newItem.pos, newItem.name, newItem.isin, newItem.amount, listItem.isDividerVisible)) {
                                adapter.notifyItemRangeChanged(index, 1)
                                return@forEachIndexed
                            }
                        }
            }

            // Runs after the refresh in both branches.
            parentListener.onPositionClicked(items[itemPos])
        }

        recyclerView.adapter = adapter

        // data
        with(App.get(SecuritiesAccountDao::class.java)) {
            // unique() yields null when no account has this number, and the balance then shows as
            // 0.
            queryBuilder()
                    .where(SecuritiesAccountDao.Properties.AccountNumber.eq(accountNrArg))
                    .unique()
                    ?.balance
                    .let {
                        balanceText.text = AmountFormatter.formatEuroNbsp(it ?: 0)
                    }
        }
    }

    companion object {
        private const val ARG_ITEMS = "ARG_ITEMS"
        private const val ARG_ACCOUNT_NR = "ARG_ACCOUNT_NR"
        private const val ARG_SHOW_DETAIL = "ARG_SHOW_DETAIL"

        /**
         * The detail flag is stored here, but none of the shown code reads it back.
         */
        fun newInstance(accountNr: String, items: ArrayList<DepotPosition>, showDetail: Boolean) = DepotListFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_ACCOUNT_NR, accountNr)
                putParcelableArrayList(ARG_ITEMS, items)
                putBoolean(ARG_SHOW_DETAIL, showDetail)
            }
        }
    }
}
