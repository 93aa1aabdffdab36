/*
 * Turns depot positions into RecyclerView rows, with a header row before each run of positions
 * that share a product type. The constructor sorts the given list in place by product type and
 * then walks it once to build items. View type 0 is a header and 1 a position, and
 * onCreateViewHolder inflates the matching holder. Clicking a position row reports the position's
 * index in the sorted list, not its adapter position.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenbevex.bestsignswtoken.R

class PositionListAdapter(
    positionList: ArrayList<DepotPosition>,
    private val onItemClickListener: (position: Int) -> Unit,
) : RecyclerView.Adapter<PositionListAdapter.ViewHolder>() {

    @Suppress("VariableNaming")
    sealed class ListItem {
        data class DepotListHeader(val categoryHeader: String) : ListItem()
        data class DepotListItem(
            val pos: Int,
            val name: String,
            val isin: String,
            val amount: String,
            val isDividerVisible: Boolean,
        ) : ListItem()
    }

    /**
     * Holds header and position rows in display order; item count, view types and binding all read
     * this list directly.
     */
    var items: MutableList<ListItem> = mutableListOf()

    init {
        // sortBy is stable, so positions keep their input order within a type; the caller's list
        // is reordered too.
        if (positionList.size > 1) {
            positionList.sortBy { it.productType }
        }

        // Starting at null ensures the first position always gets a header.
        var currentProductType: String? = null

        // Example: types [B, A, B] sort to [A, B, B] and give the rows header A, position 0,
        // header B, position 1, position 2.
        positionList.forEachIndexed { index: Int, item: DepotPosition ->
            if (currentProductType != item.productType) {
                currentProductType = item.productType
                items.add(ListItem.DepotListHeader(item.productType))
            }

            // A divider shows only after another position row; items.last() cannot fail because a
            // header was always added first. In the example, only position 2 gets a divider.
            val isDividerVisible = items.last() is ListItem.DepotListItem

            items.add(
                ListItem.DepotListItem(
                    pos = index,
                    name = item.name,
                    isin = item.isin,
                    amount = AmountFormatter.formatAmountWithCurrency(item.value, item.currency),
                    isDividerVisible = isDividerVisible,
                ),
            )
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ListItem.DepotListHeader -> 0
            is ListItem.DepotListItem -> 1
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], position)
        // Header rows get a no-op listener, so a recycled holder never keeps a position row's
        // callback.
        holder.onClickListener = if (items[position] is ListItem.DepotListItem) onItemClickListener else {
            {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // These view type numbers must match the ones in getItemViewType.
            0 -> HeaderHolder(
                inflater.inflate(R.layout.item_depot_positions_header, parent, false),
            )
            1 -> ItemHolder(inflater.inflate(R.layout.item_depot_positions, parent, false))
            else -> throw IllegalStateException("Unsupported type")
        }
    }

    /**
     * Reassigned on every bind, so the click always reports the row that is currently bound.
     */
    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var onClickListener: (position: Int) -> Unit = {}

        abstract fun bind(data: ListItem, position: Int)
    }

    class ItemHolder(view: View) : ViewHolder(view) {
        private val titleText = itemView.findViewById<TextView>(R.id.eosDepotItemTitle)!!
        private val isinText = itemView.findViewById<TextView>(R.id.eosDepotItemIsin)!!
        private val amountText = itemView.findViewById<TextView>(R.id.eosDepotItemAmount)!!
        private val dividerView: View = itemView.findViewById<View>(R.id.eosDepotItemDivider)!!

        @SuppressLint("SetTextI18n")
        override fun bind(data: ListItem, position: Int) {
            (data as ListItem.DepotListItem).let {
                titleText.text = it.name
                // Joins the localized ISIN label and the ISIN value with a single space.
                isinText.text = itemView.context.getString(R.string.depot_isin_number) + " " + it.isin
                amountText.text = it.amount
                // INVISIBLE keeps the divider's space, so rows with and without a divider have the
                // same height.
                dividerView.visibility = if (it.isDividerVisible) View.VISIBLE else View.INVISIBLE

                itemView.setOnClickListener {
                    // Uses the stored sorted-list index rather than the adapter position.
                    onClickListener.invoke(data.pos)
                }
            }
        }

        companion object {
            const val DEFAULT_INDEX = 0
        }
    }

    class HeaderHolder(view: View) : ViewHolder(view) {
        private val headerText: TextView = itemView.findViewById<TextView>(R.id.header_text)!!

        override fun bind(data: ListItem, position: Int) {
            (data as ListItem.DepotListHeader).let {
                headerText.text = it.categoryHeader
            }
        }
    }
}
