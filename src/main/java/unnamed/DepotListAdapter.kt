/*
 * Turns a list of depot transactions into one flat list of month header rows and transaction rows,
 * newest first, and shows that list in a RecyclerView. The init block sorts the transactions and
 * builds items once. getItemViewType then maps each row's class to a view type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills the holder and attaches the click
 * callback. Item rows report their index in the sorted transaction list, not their adapter
 * position, which also counts header rows.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenbevex.bestsignswtoken.R
import java.text.SimpleDateFormat
import java.util.Locale

class DepotListAdapter(transactionList: ArrayList<DepotTransaction>, private val onItemClickListener: (position: Int) -> Unit) : RecyclerView.Adapter<DepotListAdapter.DepotViewHolder>() {
    private val monthFormat = SimpleDateFormat("MMMM yyyy", Locale.GERMAN)
    val dayFormat = SimpleDateFormat("dd", Locale.GERMAN)
    private val fullDateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.GERMAN)
    var items: MutableList<DepotListRow> = ArrayList()

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
    }

    init {
        // Sorts the caller's list in place, newest booking date first, so each stored index
        // matches a position in that same list.
        if (transactionList.size > 1) transactionList.sortByDescending { it.bookingDate }

        var lastHeaderDate: String? = null
        var lastBookingDate: String? = null
        transactionList.forEachIndexed { index, transaction ->
            val headerDate = monthFormat.format(transaction.bookingDate)
            val currentBookingDate: String = fullDateFormat.format(transaction.bookingDate)

            // A new month header starts whenever the month changes
            if (lastHeaderDate != headerDate) {
                items.add(DepotListRow.DepotListHeader(headerDate))
                lastHeaderDate = headerDate
            }

            // The day is shown only for the first transaction of each date
            var displayDay = true
            // Compares full formatted dates, so the time of day is ignored and every later row on
            // the same day hides its day number.
            if (lastBookingDate == currentBookingDate) {
                displayDay = false
            } else {
                lastBookingDate = currentBookingDate
            }

            val amountFormat = AmountFormatter.formatAmountWithCurrency(transaction.price, transaction.execCurrency)
            val dayFormat = dayFormat.format(transaction.bookingDate)
            // The index counts transactions only: with one header in front, transaction 0 sits at
            // adapter position 1.
            items.add(DepotListRow.DepotListItem(index, transaction.shortDescription, transaction.depotSalesPosType, amountFormat, dayFormat, displayDay))
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is DepotListRow.DepotListHeader -> TYPE_HEADER
            is DepotListRow.DepotListItem -> TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: DepotViewHolder, position: Int) {
        holder.bind(items[position], position)
        // Header rows get a listener that does nothing, while item rows get the outer callback,
        // which ItemViewHolder calls with item.pos.
        holder.clickListener = when (items[position]) {
            is DepotListRow.DepotListHeader -> ({ })
            is DepotListRow.DepotListItem -> onItemClickListener
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DepotViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            TYPE_HEADER -> DepotViewHolder.HeaderViewHolder(inflater.inflate(R.layout.item_transactions_header, parent, false))
            TYPE_ITEM -> DepotViewHolder.ItemViewHolder(inflater.inflate(R.layout.item_transactions, parent, false))
            else -> throw IllegalStateException("Unsupported type")
        }
    }

    sealed class DepotViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var clickListener: (position: Int) -> Unit = { }
        abstract fun bind(data: DepotListRow, position: Int)

        class HeaderViewHolder(view: View) : DepotViewHolder(view) {
            private val headerText = view.findViewById<View>(R.id.header_text) as TextView

            override fun bind(data: DepotListRow, position: Int) {
                headerText.text = (data as DepotListRow.DepotListHeader).dateHeader
            }
        }

        class ItemViewHolder(view: View) : DepotViewHolder(view) {
            private val dayText = view.findViewById<View>(R.id.text_day) as TextView
            private val nameText = view.findViewById<View>(R.id.text_name) as TextView
            private val descriptionText = view.findViewById<View>(R.id.text_description) as TextView
            private val amountText = view.findViewById<View>(R.id.text_amount) as TextView

            override fun bind(data: DepotListRow, position: Int) {
                val item = data as DepotListRow.DepotListItem
                dayText.text = item.day
                // INVISIBLE, unlike GONE, keeps the hidden day text's space in the layout.
                dayText.visibility = if (item.displayDay) View.VISIBLE else View.INVISIBLE
                nameText.text = item.name
                descriptionText.text = item.description
                amountText.text = item.amount
                // The lambda reads clickListener at click time, so it uses the listener that
                // onBindViewHolder assigns after calling bind.
                view.setOnClickListener { clickListener(item.pos) }
            }
        }
    }

    sealed class DepotListRow {
        data class DepotListHeader(val dateHeader: String) : DepotListRow()
        data class DepotListItem(
            val pos: Int,
            val name: String,
            val description: String,
            val amount: String,
            val day: String,
            val displayDay: Boolean = false
        ) : DepotListRow()
    }
}
