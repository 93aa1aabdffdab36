package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager
import de.welnezo.finanzassistent.core.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.CoroutineContext

/**
 * The in-app BestSign registration: the chosen device, how far its activation is (kept in the app's
 * preferences, so it survives a restart) and the events that tell the screens where to go next.
 */
class BestSignWorkFlow : CoroutineScope, PreferencesProvider {

    /** The navigation events; each value is delivered once to the observers present when it is set. */
    class LiveDataHolder {
        val initEventsLive = MutableLiveData<EntryRoute?>()
        val flowEventsLive = MutableLiveData<ToggleState?>()
    }

    @JvmField
    val liveData = LiveDataHolder()

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    override fun getPreferences(): SharedPreferences =
        App.context.getSharedPreferences("bestsign_workflow", Context.MODE_PRIVATE)

    var inAppBestSignIdentifier: String by PreferenceDelegate("inAppBestSignIdentifier", "")
    var inAppBestSignName: String by PreferenceDelegate("inAppBestSignName", "")
    var regInfoPref: String by PreferenceDelegate("regInfo", "")
    var mtanMethodNamePref: String by PreferenceDelegate("mtanMethodName", "")
    var wrongMTanTriesPref: Int by IntPreference("wrongMTanTries", 0)
    private var registrationStatePref: String by PreferenceDelegate("registrationState", RegistrationState.INITIAL.name)
    private var enrolledPref: Boolean by BooleanPreference("enrolled", false)
    private var startedFromLogin: Boolean by BooleanPreference("startedFromLogin", false)

    val registrationState: RegistrationState
        get() = RegistrationState.valueOf(registrationStatePref)

    fun setInAppIdentifier(identifier: String) {
        inAppBestSignIdentifier = identifier
    }

    fun setRegInfo(info: String) {
        regInfoPref = info
    }

    fun setEnrolled(enrolled: Boolean) {
        enrolledPref = enrolled
    }

    /** The registration starts (from the login unless told otherwise): the setup screen opens. */
    fun startWorkflow(fromLogin: Boolean = true) {
        startedFromLogin = fromLogin
        emitInit(EntryRoute.HomeRoute.INSTANCE)
    }

    /** The server activated a device that confirms with an mTAN: the mTAN screen opens. */
    fun startDeviceActivation(activateInfo: String, name: String, userName: String) {
        regInfoPref = activateInfo
        mtanMethodNamePref = name
        inAppBestSignName = userName
        wrongMTanTriesPref = 0
        registrationStatePref = RegistrationState.WAITING_FOR_MTAN.name
        emitFlow(ToggleState.SecondToggle(startedFromLogin))
    }

    /** The activation letter is on its way: the postal status screen opens. */
    fun startPostalActivation(activateInfo: String, deviceId: String, userName: String) {
        regInfoPref = activateInfo
        inAppBestSignIdentifier = deviceId
        inAppBestSignName = userName
        registrationStatePref = RegistrationState.WAITING_FOR_POST.name
        emitFlow(ToggleState.BothToggles(false, startedFromLogin))
    }

    /** The mTAN was accepted: the in-app device is registered. */
    fun selectInAppBestSign() {
        wrongMTanTriesPref = 0
        registrationStatePref = RegistrationState.REGISTERED.name
    }

    /** Forgets the registration. */
    fun cleanUp() {
        preferences.edit().clear().commit()
    }

    /** Back on a registration screen asks whether to cancel it. */
    fun emitInitialEvent() {
        emitFlow(ToggleState.Paused.INSTANCE)
    }

    /**
     * Ends a running registration; unless a new one follows, the screens are told to refresh.
     */
    suspend fun cancelBestSignProcess(forRegistration: Boolean = false) {
        cleanUp()
        if (!forRegistration) {
            emitFlow(ToggleState.Running.INSTANCE)
        }
    }

    /**
     * The in-app device still counts as registered only while the token library holds its data; otherwise the
     * registration is cancelled.
     */
    suspend fun validateInAppSelectedBestSignDevice(fenbeVexServiceManager: FenbeVexServiceManager) {
        if (registrationState == RegistrationState.REGISTERED && !fenbeVexServiceManager.validLocalFenbeVexDataExists()) {
            cancelBestSignProcess()
        }
    }

    /** Loads the user's authorization devices from the server and matches the registration against them. */
    suspend fun syncAuthDevices() {
        val devices = suspendCancellableCoroutine<Optional<BestSignAuthDevicesWrapper>> { continuation ->
            val subscription = App.get(LoginSessionManager2::class.java).fetchSyncBoxes().subscribe(
                { if (continuation.isActive) continuation.resume(it) },
                { if (continuation.isActive) continuation.resumeWithException(it) })
            continuation.invokeOnCancellation { subscription.reset() }
        }
        if (devices.isPresent) {
            processAuthDevicesForRegistrations(devices.get(), FenbeVexServiceManager.getInstance(), false, false, ScreenState.ModeTwo.INSTANCE)
        }
    }

    /**
     * Decides where the BestSign entry leads: a registration waiting for its mTAN or letter goes on there; a
     * registered in-app device that the server still lists as valid opens the token settings; a registered
     * device that the server no longer lists is forgotten; without a registration the setup tour opens.
     */
    suspend fun processAuthDevicesForRegistrations(
        wrapper: BestSignAuthDevicesWrapper,
        fenbeVexServiceManager: FenbeVexServiceManager,
        fromLogin: Boolean,
        showReset: Boolean,
        screenState: ScreenState
    ) {
        startedFromLogin = fromLogin
        when (registrationState) {
            RegistrationState.WAITING_FOR_MTAN -> emitFlow(ToggleState.SecondToggle(fromLogin))
            RegistrationState.WAITING_FOR_POST -> emitFlow(ToggleState.BothToggles(showReset, fromLogin))
            RegistrationState.REGISTERED -> {
                val devices = wrapper.authorizationDevices?.bestSignDevices.orEmpty()
                val listed = devices.any { it.identifier == inAppBestSignIdentifier && it.isGueltig }
                if (listed && fenbeVexServiceManager.validLocalFenbeVexDataExists()) {
                    emitInit(EntryRoute.BackRoute.INSTANCE)
                } else {
                    cancelBestSignProcess(true)
                    emitInit(EntryRoute.DetailRoute(ScreenState.ModeThree.INSTANCE))
                }
            }
            else -> emitInit(if (screenState == ScreenState.ModeTwo.INSTANCE) EntryRoute.DetailRoute(ScreenState.ModeThree.INSTANCE) else EntryRoute.SettingsRoute(screenState))
        }
    }

    /** The session ran out during a registration step: the settings entry's failure dialog tells the user. */
    fun mapExceptionToEvent() = emitInit(EntryRoute.SettingsRoute(ScreenState.ModeOne.INSTANCE))

    /** Opens the registration at the given screen. */
    fun setState(state: ScreenState) = emitInit(EntryRoute.DetailRoute(state))

    private fun emitInit(route: EntryRoute) = onMain {
        liveData.initEventsLive.value = route
        liveData.initEventsLive.value = null
    }

    private fun emitFlow(state: ToggleState) = onMain {
        liveData.flowEventsLive.value = state
        liveData.flowEventsLive.value = null
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else launch { block() }
    }
}
