package unnamed

/**
 * What a tap on the Apple teaser leads to: a URL to open, or a dialog that no offer is available.
 */
sealed class TeaserUrlResult {

    class Open(@JvmField val url: String) : TeaserUrlResult()

    object ShowDialog : TeaserUrlResult()
}
