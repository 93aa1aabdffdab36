/*
 * Keeps teaser state in preferences as JSON strings and fetches a signed redemption URL over HTTP.
 * updateTeasers handles each teaser payload: it may wipe state when the reset window has passed;
 * otherwise it rebuilds TeaserData, rewrites the previous-teaser id and raises the per-id count.
 * markTeaserShown later stamps the stored teaser with the current time. An accepted redemption URL
 * is cached, so later calls skip the network.
 */
package unnamed

import android.content.SharedPreferences
import android.util.Base64
import com.fasterxml.jackson.databind.ObjectMapper
import de.welnezo.finanzassistent.core.App
import unnamed.TeaserRepository.TeaserData
import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class TeaserStorage(private val prefs: SharedPrefsConstants,
                    private val objectMapper: ObjectMapper) : PreferencesProvider, TeaserRepository {

    /**
     * Parsed from the stored JSON on every read; a blank string gives an empty Optional.
     */
    override val lastTeaserResult: Optional<TeaserData>
        get() = if (!lastTeaserJSONString.isBlank()) Optional(objectMapper.readValue(lastTeaserJSONString, TeaserData::class.java))
        else Optional(null)

    override fun getAppleTeaserUrl(): TeaserUrlResult {
        return if (appleTeaserRedemptionUrl.isBlank()) {
            val appleSecrets = App.get(ApiEndpoints::class.java).defaults
            // substringAfter keeps the text after the first ".com", or the whole host if there
            // is none.
            val pathWithoutHost = appleSecrets.host.substringAfter(".com")
            val sdf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            val gmtTime = sdf.format(Date())

            val canonical = "GET,application/json,,$pathWithoutHost,$gmtTime"
            // The key is stored Base64-encoded and is decoded without line wrapping before keying
            // the MAC.
            val secretKeySpec = SecretKeySpec(Base64.decode(appleSecrets.key, Base64.NO_WRAP), "HmacSHA256")
            val hmacSha256: Mac = Mac.getInstance("HmacSHA256")
            hmacSha256.init(secretKeySpec)
            val digest = hmacSha256.doFinal(canonical.toByteArray())
            val base64digest = Base64.encodeToString(digest, Base64.NO_WRAP)
            val encodedUniqueId = String(Base64.decode(appleSecrets.uniqueId, Base64.NO_WRAP))

            val authHeader = "APIAuth-HMAC-SHA256 $encodedUniqueId:$base64digest"
            Logger2.log("Apple","canonical: $canonical")
            Logger2.log("Apple","gmt string: $gmtTime")

            val request = HttpRequest.builder<AppleTeaserUrlResponse>()
                    .setUrl(appleSecrets.host)
                    .putAuthorizationHeader(authHeader)
                    .putContentTypeHeader("application/json")
                    .setResponseType(AppleTeaserUrlResponse::class.java)
                    .putHeader("Date", gmtTime)
                    .build()

            val result = App.get(PinnedHttpTransport::class.java).execute(request)
            // Any status other than 200 is logged and answered with ShowDialog, leaving the cache
            // empty.
            if (result.statusCode == HttpURLConnection.HTTP_OK) {
                val appleResponse = result.body as AppleTeaserUrlResponse
                if (appleResponse.url.isNullOrBlank() || appleResponse.error != null) {
                    TeaserUrlResult.ShowDialog
                } else {
                    val serverFinalUrl: String = appleResponse.url ?: throw IllegalArgumentException("Required value was null.")
                    if (serverFinalUrl.startsWith("https://") && serverFinalUrl.contains(".apple.com")) {
                        appleTeaserRedemptionUrl = serverFinalUrl
                        TeaserUrlResult.Open(serverFinalUrl)
                    } else {
                        TeaserUrlResult.ShowDialog
                    }
                }
            } else {
                Logger2.log("Apple", "response msg: ${result.message} ${result.body}")
                TeaserUrlResult.ShowDialog
            }
        } else {
            // Nothing in this class clears the cached URL, and resetTeaserState leaves it, so once
            // stored it is reused.
            return TeaserUrlResult.Open(appleTeaserRedemptionUrl)
        }
    }

    override fun getPreferences(): SharedPreferences {
        return prefs
    }

    /**
     * JSON of TeaserFrequencyLimits; an empty string means no limits are stored.
     */
    private var frequencyLimitsJSONString by PreferenceDelegate("teaserFrequencyLimits", "")
    private var resetFrequencyTimestamp by LongPreference("resetFrequencyTimestamp", 0L)
    private var lastTeaserJSONString by PreferenceDelegate("lastTeaser", "")
    private var previousTeaserIdPrefString by PreferenceDelegate("previousTeaserId", "")
    /**
     * Stored as the previous id when none is known, so later comparisons see a non-blank value
     * instead of an empty one.
     */
    private val previousTeaserPlaceholder = "PreviousTeaserPlaceholder"
    private var appleTeaserRedemptionUrl by PreferenceDelegate("appleTeaserRedemptionUrl", "")

    val previousTeaserId: String get() = previousTeaserIdPrefString

    override val previousId: String get() = previousTeaserId

    override fun markTeaserShown() {
        // Remember the id of the last teaser and store it with the current shown date
        val lastTeaser = lastTeaserResult.value
        // When no teaser is stored, the placeholder becomes the previous id and nothing else
        // changes.
        previousTeaserIdPrefString = lastTeaser?.teaserId ?: previousTeaserPlaceholder
        if (lastTeaser != null) {
            saveLastTeaser(lastTeaser.copy(lastShown = App.get(DateHolder::class.java).last.time))
        }
    }

    /**
     * Ids are matched ignoring case. An empty stored list is replaced by known alone. Otherwise a
     * matching entry gets its count raised by one and moves to the end; for example, [A:2, B:1]
     * with known a:1 gives [B:1, A:3]. A null stored count stays null.
     */
    private fun updateTeaserFrequencyLimits(known: KnownTeaser, forTeaser: TeaserData, lastStored: TeaserData?, now: Long) {
        val limits = frequencyLimits
        if (limits.knownTeasers.isNullOrEmpty()) {
            saveFrequencyLimits(TeaserFrequencyLimits(listOf(known)))
        } else {
            val knownTeasers = limits.knownTeasers ?: emptyList()
            val stored = knownTeasers.firstOrNull { it.getTeaserId().equals(known.getTeaserId(), ignoreCase = true) }
            val updated = if (stored != null) KnownTeaser(stored.getTeaserId(), stored.getCount()?.plus(1)) else known
            val others = knownTeasers.filterNot { it.getTeaserId().equals(known.getTeaserId(), ignoreCase = true) }
            saveFrequencyLimits(TeaserFrequencyLimits(others + updated))
        }
        // Read back from preferences after the save above; a missing entry or a null count gives
        // 0.
        val count = frequencyLimits.knownTeasers?.firstOrNull { it.getTeaserId().equals(known.getTeaserId(), ignoreCase = true) }?.getCount()
                ?: 0
        // lastShown restarts at now when the teaser differs from the previous id. Otherwise it
        // keeps the stored time, which is null if nothing was stored.
        val lastShown = when {
            !previousTeaserId.equals(forTeaser.teaserId, ignoreCase = true) -> {
                now
            }
            else -> lastStored?.lastShown
        }
        // update count in last teaser data
        saveLastTeaser(forTeaser.copy(lastShown = lastShown, count = count))
    }

    override val frequencyLimits: TeaserFrequencyLimits get() {
        return if (!frequencyLimitsJSONString.isBlank()) {
            objectMapper.readValue(frequencyLimitsJSONString, TeaserFrequencyLimits::class.java)
        } else {
            TeaserFrequencyLimits(emptyList())
        }
    }

    override fun resetTeasers() {
        resetTeaserState()
    }

    /**
     * Clears limits, reset timestamp and last teaser. The next updateTeasers that carries a reset
     * frequency then starts a new window at its own now.
     */
    fun resetTeaserState() {
        Logger2.log("TeasersWorkflow", "RESET!")
        frequencyLimitsJSONString = ""
        resetFrequencyTimestamp = 0L
        // The previous teaser id is kept
        lastTeaserJSONString = ""
    }

    override fun updateTeasers(data: Teaser2) {
        val now = App.get(DateHolder::class.java).last.time
        run {
            // The window starts only on the first payload that carries a reset frequency.
            if (resetFrequencyTimestamp == 0L && data.resetFrequency != null) resetFrequencyTimestamp = now
            val resetFrequencyData = data.resetFrequency ?: -1
            Logger2.log("TeasersWorkflow", "Trying to reset Teasers data: $resetFrequencyData")
            val reset = if (resetFrequencyData >= 0) {
                val storedDate = DateTime.fromMillis(resetFrequencyTimestamp, DateUtils2.defaultZone)
                val lastCheckedDate = DateTime.fromMillis(App.get(DateHolder::class.java).last.time, DateUtils2.defaultZone)
                // For example, a window started on day 1 with frequency 7 ends after day 8, so a
                // check on day 9 wipes state.
                if (storedDate.plusDays(resetFrequencyData).isBefore(lastCheckedDate)) {
                    // Reset all
                    resetTeaserState()
                    true
                } else {
                    false
                }
            } else {
                false
            }
            // return inside the inline run exits updateTeasers, so a payload that triggers a reset
            // is not recorded.
            if (reset) return
        }

        // Teaser data is only built when all required fields are present
        val teaserData: TeaserData? = if (data.teaserId != null && data.headline != null
                && data.text != null && data.linkText != null && data.imageSource != null) {
            TeaserData(
                    teaserId = data.teaserId,
                    headline = data.headline,
                    text = data.text,
                    linkText = data.linkText,
                    closeTeaserHref = data.href,
                    imageSource = data.imageSource,
                    lastShown = now,
                    count = 0
            )
        } else null

        val lastStored = lastTeaserResult.value
        // If no previous id is stored, this becomes the placeholder. Otherwise it becomes the id
        // of the teaser stored before this payload, or empty when none is stored, as after a
        // reset.
        val previousId = if (previousTeaserId.isBlank()) {
            previousTeaserPlaceholder // Non-empty placeholder when no previous teaser id is stored
        } else {
            if (lastStored == null) ""
            else lastStored.teaserId ?: ""
        }
        previousTeaserIdPrefString = previousId
        // update storage by incrementing the counter of this teaser
        teaserData?.let {
            it.teaserId?.let { teaserId ->
                val known = KnownTeaser(teaserId, 1)
                updateTeaserFrequencyLimits(known, it, lastStored, now)
            }
        }
    }

    fun saveLastTeaser(lastTeaser: TeaserData) {
        lastTeaserJSONString = objectMapper.writeValueAsString(lastTeaser)
    }

    fun saveFrequencyLimits(limits: TeaserFrequencyLimits) {
        // An empty list is never written, so stored limits are emptied only by resetTeaserState.
        if (!limits.knownTeasers.isNullOrEmpty()) frequencyLimitsJSONString = objectMapper.writeValueAsString(limits)
    }

}
