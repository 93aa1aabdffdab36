/*
 * Lists the depot transactions passed in the arguments and forwards row clicks to the parent
 * fragment. newInstance stores the list and a flag in the arguments. onRestoreExtraState shows the
 * empty view when there are no transactions, then wires a DepotListAdapter into the recycler view.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.welnezo.finanzassistent.core.BaseFragment
import unnamed.DepotListAdapter.DepotListRow

class TransactionListFragment2 : BaseFragment() {
    /**
     * Throws if the fragment was not created through newInstance, since the arguments or the list
     * are then missing.
     */
    val items by lazy {
        arguments!!.getParcelableArrayList<DepotTransaction>(ARG_TRANSACTIONS)!!
    }
    private val showDetail by lazy {
        arguments!!.getBoolean(ARG_SHOW_DETAIL)
    }
    lateinit var adapter: DepotListAdapter
    lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutResId = R.layout.transactions_list_fragment
        // A row click needs the parent to implement DepotListListener, since only then is
        // parentListener set.
        if (parentFragment is DepotListListener) {
            parentListener = parentFragment as DepotListListener
        }
    }

    lateinit var parentListener: DepotListListener

    override fun onRestoreExtraState(args: Bundle?) {
        if (items.isEmpty()) {
            findViewInRoot(R.id.empty).visibility = View.VISIBLE
        }
        adapter = DepotListAdapter(items) { pos ->
            with(items[pos]) {
                // A row is rebuilt from the clicked transaction, and each equal entry in
                // adapter.items is notified as changed with no payload before the parent is told.
                val shortDescription = shortDescription
                val status = depotSalesPosType
                val price = AmountFormatter.formatAmountWithCurrency(price, execCurrency)
                val date = adapter.dayFormat.format(bookingDate)
                val target = DepotListRow.DepotListItem(pos, shortDescription, status, price, date)
                adapter.items.forEachIndexed { index, it ->
                    if (it == target) {
                        adapter.notifyItemRangeChanged(index, 1, null)
                    }
                }
            }
            parentListener.onTransactionClicked(items[pos])
        }
        recyclerView = findTypedViewInRoot(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    companion object {
        private const val ARG_TRANSACTIONS = "ARG_TRANSACTIONS"
        private const val ARG_SHOW_DETAIL = "ARG_SHOW_DETAIL"

        fun newInstance(items: ArrayList<DepotTransaction>, showDetail: Boolean) = TransactionListFragment2().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(ARG_TRANSACTIONS, items)
                putBoolean(ARG_SHOW_DETAIL, showDetail)
            }
        }
    }
}
