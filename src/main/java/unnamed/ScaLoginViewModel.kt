package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager
import de.welnezo.finanzassistent.core.App
import de.welnezo.finanzassistent.services.DataImportService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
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

  /** The stored login user; set means that user's first import is done. */
  class UserIdentity(private val state: AccountImportState) {
    fun isSet() = state.isImportComplete()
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

  init {
    loginStatus.observeForever { state ->
      when (state) {
        null, LoginUiState.NavigateBack, is LoginUiState.BestSignWorkflowDone -> {}
        is LoginUiState.LoginFailed -> statusEvents.value = LoginStatus.LoginFailed(state.message)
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

  /** Logs in with id and password (sca/login). */
  suspend fun sca1FALogin(pbId: String, pass: EncryptedString, retry: Boolean) {
    val user = UserId(pbId, UserId.UserIdType.POSTBANK_ID)
    states.loading.value = true
    try {
      withContext(Dispatchers.IO) { sessionManager.AccountSyncRequest(user, pass).execute() }
      continueLogin()
    } catch (e: AmountParseException) {
      sca1FaLoginCoroutine(e.refusal(), this)
    } finally {
      states.loading.value = false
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

  /** Asks whether the waiting login of the stored user was approved (sca/loginstate). */
  suspend fun pollLoginState() {
    val user = session.getUserId() ?: return restartLogin(false)
    states.loading.value = true
    try {
      pollScaLoginCoroutine(this, "")
      continueLogin()
    } catch (e: AmountParseException) {
      sca1FaLoginCoroutine(e, this)
    } finally {
      states.loading.value = false
    }
  }

  /** Ends a successful login: the first import starts for a new user, the refresh during login for one who has imported, then the screen leaves. */
  suspend fun continueLogin() {
    val user = session.getUserId()
    if (user != null && !userIdentity().isSet()) {
      DataImportService.startInitialImport(user)
    } else if (user != null) {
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

  suspend fun onChangeLoginDeviceSelected(continueLogin: Boolean, waiting: Boolean, mode: MessageType) {
    when {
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
}
