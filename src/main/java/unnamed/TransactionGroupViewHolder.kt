package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import de.welnezo.finanzassistent.R

/**
 * Shows the bookings of one feed day: the first three rows, and a toggle that adds the rest or
 * takes them away again. A row click hands the booking's id to onItemClick.
 */
class TransactionGroupViewHolder(
    parent: ViewGroup,
    viewEvents: MutableLiveValue<Any>,
    timelineItem: TimelineItem.GroupOfTransactionsItem,
    lifecycleOwner: LifecycleOwner,
    onItemClick: (Long) -> Unit,
) : ContainerViewHost<Any, Any>(parent, viewEvents) {

    val rootView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_transaction_group, parent, false)

    init {
        val rows: LinearLayout = rootView.requireViewById(R.id.content_layout)
        val toggle: TextView = rootView.requireViewById(R.id.text_show_more)
        val total = timelineItem.transactions.size
        val rowAdder = TransactionRowAdder { rowContainer, transaction, isLast ->
            val row = TransactionItemViewHolder(rowContainer, MutableLiveValue(), transaction, isLast)
            row.events.observe(lifecycleOwner) { event ->
                if (event is TransactionEvent.Click) onItemClick(event.id)
            }
        }
        timelineItem.transactions.take(3).forEachIndexed { index, transaction ->
            rowAdder.add(rows, transaction, index == total - 1)
        }
        if (total > 3) {
            toggle.text = parent.context.getString(2131820930, total)
            toggle.setOnClickListener(TransactionRowClickListener(rows, 0, timelineItem, toggle, parent, rowAdder, total))
        } else {
            toggle.visibility = View.GONE
        }
        parent.addView(rootView)
    }
}
