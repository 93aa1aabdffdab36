/*
 * Builds one dashboard feed section: it inflates the section layout, shows the section title and
 * adds one child holder per timeline item to the section's content layout, picking the holder
 * class by the item's subtype. Notification and teaser holders have their state observed for as
 * long as the fragment's lifecycle holder is active. Transaction group holders get a click
 * callback that opens SingleBookingFragment for the clicked id. The section root is attached to
 * the container only after every child has been built.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fenbevex.bestsignswtoken.R
import de.welnezo.finanzassistent.core.BaseFragment

class FeedSectionHolder(
    @JvmField val fragment: BaseFragment,
    container: ViewGroup,
    viewEvents: MutableLiveValue<TeaserEvent2>,
    @JvmField val item: FeedSection,
) : ContainerViewHost<Any, TeaserEvent2>(container, viewEvents) {

    /**
     * Inflated with attachToRoot false so that the container receives it once, at the end of init.
     */
    val rootView: View = LayoutInflater.from(container.context).inflate(
        R.layout.item_dashboard_feed,
        container,
        false,
    )

    init {
        MutableLiveValue<Any>()

        // requireViewById throws if the layout lacks either id, so both views must exist in
        // item_dashboard_feed.
        val sectionItemsContainer: LinearLayout = rootView.requireViewById(R.id.content_layout)
        val sectionTitle: TextView = rootView.requireViewById(R.id.title)

        sectionTitle.text = item.title

        // The index counts all items in the section, so only a notification that is the very first
        // item gets true; after a leading teaser, no notification does.
        item.items.forEachIndexed { index, timelineItem ->
            when (timelineItem) {
                is TimelineItem.NotificationItem -> {
                    NotificationViewHolder(
                        sectionItemsContainer,
                        MutableLiveValue(),
                        timelineItem,
                        index == 0,
                    ).also {
                        // The `!!` here and in the other branches requires the fragment's
                        // lifecycle holder to be set before any section with items is built.
                        it.stateFlag.observe(
                            fragment.lifecycleHolder!!,
                            ViewUpdater(this, 7),
                        )
                    }
                }
                is TimelineItem.GroupOfTransactionsItem -> {
                    // Each child gets its own new MutableLiveValue rather than the viewEvents
                    // passed to this holder.
                    TransactionGroupViewHolder(
                        parent = sectionItemsContainer,
                        viewEvents = MutableLiveValue(),
                        timelineItem = timelineItem,
                        lifecycleOwner = fragment.lifecycleHolder!!,
                        onItemClick = { accountId ->
                            fragment.launchFragmentActivity(
                                SingleBookingFragment::class.java,
                                Bundle().apply {
                                    // The clicked id goes under "data", and the flags open the
                                    // booking screen as editable and as opened from the dashboard.
                                    putLong("data", accountId)
                                    putBoolean("isReadOnly", false)
                                    putBoolean("OPENED_FROM_DASHBOARD", true)
                                },
                            )
                        },
                    )
                }
                is TimelineItem.TeaserItem -> {
                    TeaserViewHolder(
                        fragment.lifecycleHolder!!,
                        sectionItemsContainer,
                        MutableLiveValue(),
                        timelineItem,
                    ).run {
                        // Unlike the other children, the teaser observer is handed this holder and
                        // the section's own viewEvents.
                        liveState.observe(
                            fragment.lifecycleHolder!!,
                            ViewStateObserver(
                                this@FeedSectionHolder,
                                viewEvents,
                                3,
                            ),
                        )
                    }
                }
            }
        }
        // Runs last, so the section becomes visible with all its children already in place.
        container.addView(rootView)
    }
}
