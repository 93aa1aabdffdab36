package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager
import de.welnezo.finanzassistent.core.App
import de.welnezo.finanzassistent.model.BestSign
import de.welnezo.finanzassistent.services.DataImportService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State and steps of the SCA login screen (ScaLoginFragment): which container shows, whether a
 * step is running, and the outcome of each login round. App holds one instance.
 */
class ScaLoginViewModel : CoroutineScope {
  override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

  /** What the login screen observes. */
  class States {
    val viewState = MutableLiveValue<LoginViewState>(LoginViewState.Closed.INSTANCE)
    val loading = MutableLiveValue(false)
    val loginStatus = OneShotValue<LoginStatus>()
  }

  /**
   * Hands each status over once to each screen that observes it when it is set: a login screen made later does not
   * act on an old one, and a closing one does not take the status of the screen that replaces it.
   */
  class OneShotValue<T> : MutableLiveValue<T>() {
    private var sets = 0

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
      var seen = sets
      super.observe(owner) { value -> if (seen != sets) { seen = sets; observer.onChanged(value) } }
    }

    override fun setValue(value: T?) {
      sets++
      super.setValue(value)
    }
  }

  /** The stored login user; set means that user's first import is done (the last import was that user's). */
  class UserIdentity(private val state: AccountImportState) {
    fun isSet() = state.isImportComplete() && App.get(PreferenceStore::class.java).isKnownUser(userId()?.userId)
    fun userId(): UserId? = state.getUserId()
  }

  val states = States()
  val statusEvents get() = states.loginStatus
  val loading get() = states.loading

  @get:JvmName("getIsWorking")
  val isWorking = MutableLiveValue(false)

  /** Outcomes of the login steps; each reaches the screen as a LoginStatus. */
  val loginStatus = MutableLiveValue<LoginUiState>()
  val _loginStatus get() = loginStatus

  val session: AccountImportState get() = App.get(AccountImportState::class.java)
  val sessionManager: LoginSessionManager2 get() = App.get(LoginSessionManager2::class.java)
  val bestSignWorkFlow: BestSignWorkFlow get() = App.get(BestSignWorkFlow::class.java)
  val entry get() = bestSignWorkFlow
  val loginService get() = bestSignWorkFlow
  val loginApi get() = sessionManager
  var pollingJob: Job? = null

  /** The BestSign device picked on the device selection screen, which the login's approval goes to. */
  var loginDevice: BestSign? = null

  init {
    loginStatus.observeForever { state ->
      when (state) {
        null, LoginUiState.NavigateBack, is LoginUiState.BestSignWorkflowDone -> {}
        is LoginUiState.LoginFailed -> statusEvents.value = LoginStatus.LoginFailed(state.message)
        is LoginUiState.Error8001 -> statusEvents.value = LoginStatus.Denied(state.message)
        is LoginUiState.Code1337Error -> statusEvents.value = LoginStatus.Migrated()
        is LoginUiState.Code2356Error -> statusEvents.value = LoginStatus.BestSignError()
        else -> statusEvents.value = LoginStatus.Error(state.message)
      }
    }
  }

  fun isWorking() = isWorking.value == true

  fun userIdentity() = UserIdentity(session)

  fun postState(state: LoginViewState) {
    states.viewState.value = state
  }

  /** Runs a step with isWorking set; a failure reaches the screen through LoginExceptionHandler. */
  fun execute(block: suspend ScaLoginViewModel.() -> Unit): Job {
    isWorking.value = true
    return launch(LoginExceptionHandler(CoroutineExceptionHandler, this)) {
      launchWithProgressCoroutine(block, this@ScaLoginViewModel)
    }
  }

  /** Runs one of the screen's actions, replacing the one before. */
  fun startPolling(action: Any) {
    pollingJob?.cancel()
    pollingJob = execute {
      when (action) {
        is ScaLoginAction -> action(this)
        is ScaReLoginAction -> action(this)
        is ScaDismissAction -> action(this)
        is ScaChangeLoginAction -> action()
        is ScaProblemWithLoginAction -> action()
        is ScaResetAction -> action()
        is ScaLockAction -> action()
      }
    }
  }

  /** Sets stamps later than the import time back to it, then shows the login form (stored user's id filled in). */
  suspend fun startDataImport() {
    withContext(Dispatchers.IO) { startDataImportCoroutine() }
    states.viewState.value = LoginViewState.PostbankLoginView(session.getUserId() != null)
  }

  /** The server's refusal, which execute() hands on wrapped in an ExecutionException. */
  private fun AmountParseException.refusal() = cause?.cause as? AmountParseException ?: this

  /**
   * Logs in with id and password (sca/login). The answer's login type says what follows: SCA1FA_SERVICES asks for
   * the approval in the BestSign app (a user with several devices first picks the one it goes to), SCA2FAPRE_SERVICES
   * for the choice of the second factor (its intro tour); any other type ends the login.
   */
  suspend fun sca1FALogin(pbId: String, pass: EncryptedString, retry: Boolean) {
    val user = UserId(pbId, UserId.UserIdType.POSTBANK_ID)
    states.loading.value = true
    try {
      val answer = withContext(Dispatchers.IO) { sessionManager.AccountSyncRequest(user, pass).execute() }
      when (answer.loginType) {
        "SCA1FA_SERVICES" -> if (secondFactorMode() != MessageType.MULTI) awaitApproval(answer.token.orEmpty()) else {
          App.get(LoginSessionManager::class.java).pollingToken = answer.token.orEmpty()
          statusEvents.value = LoginStatus.ChooseDevice(MessageType.MULTI)
        }
        "SCA2FAPRE_SERVICES" -> statusEvents.value = LoginStatus.ShowIntroTour(secondFactorMode())
        else -> continueLogin()
      }
    } catch (e: AmountParseException) {
      sca1FaLoginCoroutine(e.refusal(), this)
    } finally {
      states.loading.value = false
    }
  }

  /**
   * Shows the waiting-for-approval container and asks sca/loginstate every second, with the login's token, until the
   * bank approves the login (an empty login), or refuses it or ends the wait (an error code, handled as the poll's
   * errors are). The token stays with the session manager while the login waits, which cancels it at the bank when
   * the session ends.
   */
  suspend fun awaitApproval(token: String) {
    val loginSession = App.get(LoginSessionManager::class.java)
    loginSession.pollingToken = token
    states.loading.value = false
    states.viewState.value = LoginViewState.Closed.INSTANCE
    try {
      do {
        delay(APPROVAL_POLL_MILLIS)
      } while ((pollScaLoginCoroutine(this, token) as JSONScaLoginResponse).login != "")
    } catch (e: AmountParseException) {
      loginSession.pollingToken = ""
      return handleLoginStatusException(e.refusal())
    }
    loginSession.pollingToken = ""
    continueLogin()
  }

  /** The second factor the intro tour offers: the in-app BestSign, one of several devices, another device or none yet. */
  private suspend fun secondFactorMode(): MessageType {
    val user = session.getUserId() ?: return MessageType.NO_BS_YET
    val devices = withContext(Dispatchers.IO) { sessionManager.SyncBoxFetch(user).execute() }
        .authorizationDevices?.bestSignDevices.orEmpty()
    return when {
      devices.isEmpty() -> MessageType.NO_BS_YET
      devices.size > 1 -> MessageType.MULTI
      devices[0].identifier == bestSignWorkFlow.inAppBestSignIdentifier -> MessageType.IN_APP
      else -> MessageType.OTHERS
    }
  }

  /** Logs the stored user in again with a new password. */
  suspend fun continueChangeMethodLogin(password: EncryptedString) {
    val user = session.getUserId() ?: return restartLogin(false)
    states.loading.value = true
    try {
      withContext(Dispatchers.IO) { sessionManager.AccountSyncRequest(user, password).execute() }
      continueLogin()
    } catch (e: AmountParseException) {
      continueChangeMethodLoginCoroutine(e.refusal(), this)
    } finally {
      states.loading.value = false
    }
  }

  /** Waits again for the approval of the login that waits for it (sca/loginstate). */
  suspend fun pollLoginState() {
    val token = App.get(LoginSessionManager::class.java).pollingToken
    if (token.isEmpty()) return restartLogin(true)
    awaitApproval(token)
  }

  /**
   * Ends a successful login: the session is protected (it ends 30 s after the app is left) and, for a user who has
   * imported before, the refresh during login starts; the screen then leaves (a new user's first import starts on its
   * own screen).
   */
  suspend fun continueLogin() {
    App.get(LoginSessionManager::class.java).apply {
      sessionActive = true
      sessionProtected = true
    }
    val user = session.getUserId()
    if (user != null && userIdentity().isSet()) {
      DataImportService.startLoginRefresh(user)
    }
    statusEvents.value = LoginStatus.Completed
  }

  suspend fun resultLogin() {
    restartLogin(true)
  }

  suspend fun restartLogin(fillUserId: Boolean) {
    states.viewState.value = LoginViewState.PostbankLoginView(fillUserId)
  }

  suspend fun startActivation(newUser: Boolean, request: ActivationRequest) {
    bestSignWorkFlow.startWorkflow()
  }

  suspend fun validateInAppSelectedBestSignDevice() {
    try {
      bestSignWorkFlow.validateInAppSelectedBestSignDevice(FenbeVexServiceManager.getInstance())
    } catch (e: AmountParseException) {
      validateBestSignCoroutine(e, this)
    }
  }

  suspend fun syncUserKeys() {
    entry.cleanUp()
  }

  suspend fun requestChangeBestSignDevice() {
    statusEvents.value = LoginStatus.ChooseDevice(MessageType.MULTI)
  }

  /**
   * Logs in with the picked device (sca/login with its id), shows the waiting-for-approval container and asks
   * sca/promotestate every second until the bank approves the login on that device (an empty login) or refuses it.
   */
  suspend fun approveOnDevice(device: BestSign) {
    App.get(LoginSessionManager::class.java).pollingToken = ""
    states.loading.value = true
    try {
      val token = (withContext(Dispatchers.IO) { sca2FaResponseCoroutine(this@ScaLoginViewModel, device) }
          as JSONScaLoginResponse).token.orEmpty()
      states.loading.value = false
      states.viewState.value = LoginViewState.Closed.INSTANCE
      do {
        delay(APPROVAL_POLL_MILLIS)
      } while ((poll2FaLoginCoroutine(this, token) as JSONScaLoginResponse).login != "")
    } catch (e: AmountParseException) {
      return handleLoginStatusException(e.refusal())
    } finally {
      states.loading.value = false
    }
    continueLogin()
  }

  suspend fun onChangeLoginDeviceSelected(continueLogin: Boolean, waiting: Boolean, mode: MessageType) {
    val device = loginDevice
    when {
      continueLogin && device != null -> approveOnDevice(device)
      continueLogin -> continueLogin()
      waiting -> states.viewState.value = LoginViewState.Closed.INSTANCE
      else -> restartLogin(true)
    }
  }

  fun updateView() {
    states.viewState.value = states.viewState.value
  }

  fun handleLoginError() {
    states.loading.value = false
    states.viewState.value = LoginViewState.PostbankLoginView(true)
  }

  fun onBackPressed() {
    loginStatus.value = LoginUiState.NavigateBack
  }

  companion object {
    const val APPROVAL_POLL_MILLIS = 1000L
  }
}
