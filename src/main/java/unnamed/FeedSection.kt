package unnamed

/**
 * One day of the dashboard feed: the formatted day as title and its timeline items, newest first.
 */
data class FeedSection(val title: String, val items: List<TimelineItem>)
