package unnamed

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The answer of the Apple teaser host: the redemption URL, or an error.
 */
class AppleTeaserUrlResponse {
    @JsonProperty("url")
    var url: String? = null

    @JsonProperty("error")
    var error: Any? = null
}
