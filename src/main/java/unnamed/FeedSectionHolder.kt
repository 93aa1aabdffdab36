package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fenbevex.bestsignswtoken.R

/**
 * Inflates one dashboard feed section, adds a view holder for each timeline item, and attaches the
 * section to the container.
 */
class FeedSectionHolder(
    private val fragment: BaseFragment,
    container: ViewGroup,
    viewEvents: MutableLiveValue<FeedEvent>,
    item: FeedSection,
) : ContainerViewHost<Any, FeedEvent>(container, viewEvents) {

    /**
     * Not attached on inflation; the container receives it once, at the end of init.
     */
    override val rootView: View = LayoutInflater.from(container.context).inflate(
        R.layout.item_dashboard_feed,
        container,
        false,
    )

    init {
        MutableLiveValue<Any>()

        val sectionItemsContainer: LinearLayout = rootView.findViewById(R.id.content_layout)
        val sectionTitle: TextView = rootView.findViewById(R.id.title)

        sectionTitle.text = item.title

        // Only the first entry of the section is flagged as the first item.
        item.items.forEachIndexed { index, timelineItem ->
            when (timelineItem) {
                is TimelineItem.NotificationItem -> {
                    NotificationViewHolder(
                        parent = sectionItemsContainer,
                        viewEvents = MutableLiveValue(),
                        timelineItem = timelineItem,
                        isFirstItem = index == 0,
                    ).also {
                        // Requires the fragment's lifecycleHolder; the !! throws if it is null
                        // when the section is built.
                        it.stateFlag.observe(
                            fragment.lifecycleHolder!!,
                            ViewUpdater(this, 7),
                        )
                    }
                }
                is TimelineItem.GroupOfTransactionsItem -> {
                    // Transaction groups take the lifecycle owner directly and get no state
                    // observer here, unlike the other item types.
                    TransactionGroupViewHolder(
                        parent = sectionItemsContainer,
                        viewEvents = MutableLiveValue(),
                        timelineItem = timelineItem,
                        lifecycleOwner = fragment.lifecycleHolder!!,
                        onItemClick = { accountId ->
                            fragment.launchFragmentActivity(
                                AccountDetailsFragment::class.java,
                                Bundle().apply {
                                    // Opens the account as editable and marked as launched from
                                    // the dashboard.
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
                        lifecycleOwner = fragment.lifecycleHolder!!,
                        parent = sectionItemsContainer,
                        viewEvents = MutableLiveValue(),
                        timelineItem = timelineItem,
                    ).run {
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
        // Attached last, after every item row has been built.
        container.addView(rootView)
    }
}
