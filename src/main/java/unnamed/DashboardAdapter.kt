/*
 * Supplies the dashboard list rows. Each row inflates a fresh feed section layout and hands it,
 * with the item at that position and the shared event stream, to a FeedSectionHolder that fills
 * it.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import de.welnezo.finanzassistent.R

class DashboardAdapter(
    private val fragment: DashboardFragment,
    objects: List<FeedSection> = ArrayList<FeedSection>(),
    private val dashboardEvents: MutableLiveValue<TeaserEvent2>
) : ArrayAdapter<FeedSection>(fragment.requireContext(), 0, objects) {
    @SuppressLint("ViewHolder")
    override fun getView(index: Int, convertView: View?, parent: ViewGroup): View {
        // convertView is never reused, which is why the ViewHolder lint check is suppressed. Every
        // call inflates anew.
        val view = LayoutInflater.from(context).inflate(R.layout.item_feed_section, parent, false)
        FeedSectionHolder(
            fragment = this.fragment,
            container = (view as ViewGroup),
            viewEvents = this.dashboardEvents,
            item = requireNotNull(getItem(index))
        )
        return view
    }
}
