/*
 * Records a consent choice and uploads it in the background, at most once per increase in login
 * count. setConsent stores the choice, moves the next dialog date forward on a decline, and on a
 * change marks the upload as pending and calls scheduleConsentRequest. That method compares the
 * repository's login count with the count saved at the last attempt, cancels any pending job, and
 * starts one that waits 10 seconds, calls makeRequest on IO and records success.
 */
package unnamed

import android.content.SharedPreferences
import de.welnezo.finanzassistent.core.App
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GammaPushWorkFlow(
    private val prefs: SharedPrefsConstants,
    private val loginCounterRepository: LoginCounterRepository
) : PreferencesProvider, CoroutineScope {

    internal val logTag = "GammaPushWorkFlow"
    /**
     * Under a SupervisorJob, a failing child job does not cancel the scope or other jobs.
     */
    private val supervisorJob = SupervisorJob()
    private val exceptionHandler = CoroutineErrorLogger(CoroutineExceptionHandler)
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + supervisorJob + exceptionHandler
    /**
     * Resolved on first access, not when this object is constructed.
     */
    val bestSignWorkFlow: BestSignWorkFlow by lazy { App.resolve(BestSignWorkFlow::class.java) }
    private val consentPrefKey = "gammaPushConsent"
    var consentState: Boolean by BooleanPreference(consentPrefKey, false)
        private set
    internal var nextDialogDisplayDate: Long by LongPreference("gammaPushNextDialogDisplay", 0)
    val dialogDisplayCounter: Int by IntPreference("gammaPushDialogDisplayCounter", 0)
    private var loginCountOnLastMBSRequest: Int by IntPreference("gammaPushOnLastMBSRequest", 0)
    /**
     * Defaults to true, so the upload counts as done until a consent change sets it to false.
     */
    private var isConsentUploadedSuccessfully: Boolean by BooleanPreference("gammaPushConsentSendSuccessfully", true)
    internal var lastInAppFenbeVexId: String by PreferenceDelegate("lastInAppFenbeVexId", "")
    private var job: Job? = null

    fun setConsent(consent: Boolean) {
        if (!consent) {
            // Declined: ask again in 7 units of the calendar field
            nextDialogDisplayDate = DateUtils2.adjust(
                App.resolve(DateHolder::class.java).now,
                DateUtils2.calendarZone, 7
            ).time
        }
        // The contains check lets the first call upload even when the value equals the default:
        // with nothing stored, setConsent(false) reads false but still schedules.
        if (consentState != consent || !prefs.contains(consentPrefKey)) {
            setConsentUploaded(false)
            consentState = consent
            scheduleConsentRequest(consent)
        }
    }

    fun scheduleConsentRequest(consent: Boolean) {
        Logger2.log(logTag, "scheduleConsentRequest ( $consent )")
        // A missing count becomes 0, which never exceeds the stored default of 0, so nothing is
        // scheduled.
        val currentLoginCount = loginCounterRepository.loadLoginCount()?.toInt() ?: 0
        Logger2.log(
            logTag,
            "currentlogincount: $currentLoginCount lastMBSRequestLoginCount: $loginCountOnLastMBSRequest"
        )
        // Upload at most once per login
        if (currentLoginCount <= loginCountOnLastMBSRequest) {
            return
        }
        // Cancelling the pending job means that, of several calls within 10 seconds, only the
        // latest consent is sent.
        if (job != null) {
            Logger2.log(logTag, "Previous Schedule consent upload cancelled")
            job?.cancel()
        }
        job = launch(Dispatchers.IO) {
            Logger2.log(logTag, "New Job Scheduled: execution after 10s")
            delay(10 * 1000L)
            if (isActive) {
                // Saved before the request, so a failed upload is not retried until the login
                // count rises.
                loginCountOnLastMBSRequest = currentLoginCount
                // Set to true only if makeRequest returns without throwing.
                isConsentUploadedSuccessfully = try {
                    withContext(Dispatchers.IO) {
                        makeRequest(consent)
                    }
                    true
                } catch (e: Exception) {
                    false
                }
                Logger2.log(logTag, "isConsentUploadedSuccessfully : $isConsentUploadedSuccessfully")
            }
        }
    }

    fun setConsentUploaded(isUploaded: Boolean) {
        isConsentUploadedSuccessfully = isUploaded
    }

    override fun getPreferences(): SharedPreferences = prefs

    private class CoroutineErrorLogger(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Uncaught coroutine exceptions are ignored
        }
    }

}
