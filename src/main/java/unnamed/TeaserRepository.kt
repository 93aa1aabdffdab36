package unnamed

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The teaser state kept on the device: the last teaser received, how often each teaser was shown,
 * and the redemption URL of the Apple teaser.
 */
interface TeaserRepository {

    val lastTeaserResult: Optional<TeaserData>

    val previousId: String

    val frequencyLimits: TeaserFrequencyLimits

    fun getAppleTeaserUrl(): TeaserUrlResult

    fun markTeaserShown()

    fun resetTeasers()

    fun updateTeasers(data: Teaser2)

    /** A teaser as stored, with when it was last shown and how often. */
    data class TeaserData(
            @JsonProperty("teaserId") val teaserId: String? = null,
            @JsonProperty("headline") val headline: String? = null,
            @JsonProperty("text") val text: String? = null,
            @JsonProperty("linkText") val linkText: String? = null,
            @JsonProperty("closeTeaserHref") val closeTeaserHref: String? = null,
            @JsonProperty("imageSource") val imageSource: String? = null,
            @JsonProperty("lastShown") val lastShown: Long? = null,
            @JsonProperty("count") val count: Int? = null)
}
