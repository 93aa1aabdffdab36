/*
 * Runs the login screen. It starts the data import when the model is Closed or showing the sign-in
 * view, may show a first-run tour, and switches among six lazily wired container views keyed by
 * the model's view-state class. Status events from the model become dialogs, activity launches, or
 * error messages posted to the visible form's live value. Results from launched screens return
 * through onActivityResult and are routed by request code, mostly back into the model to restart
 * the import, continue the login or start an activation. The form live values created in
 * onViewCreated are shared by the view-state observer and the status handler, so an error reaches
 * whichever form is showing.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager
import de.welnezo.finanzassistent.R
import de.welnezo.finanzassistent.core.App
import de.welnezo.finanzassistent.core.BaseFragment
import de.welnezo.finanzassistent.core.HomeActivity
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity
import de.welnezo.finanzassistent.features.bestsign.inapp.BestSignViewNavigation
import de.welnezo.finanzassistent.features.login.InitialLoginImportActivity
import de.welnezo.finanzassistent.features.login.sca.selection.IntroScaTourActivity
import de.welnezo.finanzassistent.features.login.sca.selection.ScaDeviceSelectionActivity
import de.welnezo.finanzassistent.features.login.sca.selection.ScaTourActivity
import de.welnezo.finanzassistent.features.login.tour.InitialTourActivity
import kotlin.reflect.KClass
import kotlinx.coroutines.launch

/**
 Fragment that manages the login states and the device selection results of the SCA login
 */
class ScaLoginFragment : BaseFragment() {
  // Not named viewModel: BaseFragment's public field of that name would hide it from Kotlin.
  val loginModel: ScaLoginViewModel by lazy { App.get(ScaLoginViewModel::class.java) }

  /**
   * Returns the same instance as loginModel. The lazy delegate fetches it from App once, and every
   * later call in this fragment reuses it.
   */
  fun getViewModel() = loginModel

  /**
   * Keyed by the LoginViewState subclass, with a fixed ordinal from 1 to 6 and a Lazy container.
   * It is filled in onViewCreated and stays empty until then. A container is only found and wired
   * when its Lazy is first read.
   */
  val containersByState = HashMap<KClass<*>, Pair<Int, Lazy<ViewGroup>>>()

  /**
   * Created in onCreate. It observes the model's entry live data with the host activity as
   * lifecycle owner, so it follows the activity rather than this fragment's view.
   */
  var bestSignNavigation: BestSignViewNavigation? = null

  override fun isDrawerEnabled() = false

  override fun canGoBack(): Boolean {
    return loginModel.isWorking()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The import starts only on a fresh creation (no saved state) while the state is the Closed
    // instance or a BestSignLoginView. A recreation after a configuration change therefore does
    // not start it a second time.
    loginModel.launch {
      val startImport = loginModel.states.viewState.value == LoginViewState.Closed.INSTANCE ||
          loginModel.states.viewState.value is LoginViewState.BestSignLoginView
      if (savedInstanceState == null && startImport) {
        loginModel.startDataImport()
      }
      // The session-expired argument becomes a status event. The loginStatus observer below turns
      // it into the session error inside the current form.
      if (arguments?.getBoolean("ARG_IS_SESSION_EXPIRED") == true) {
        loginModel.statusEvents.postValue(LoginStatus.SessionExpired())
      }
    }
    setHasOptionsMenu(true)

    layoutResId = R.layout.fragment_sca
    val window = requireActivity().window
    // ADJUST_PAN pans the window to keep the focused input visible instead of resizing the layout.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

    val repository = App.get(AccountRepository::class.java)
    // The tour and flag handling below runs only when no user id is stored yet.
    if (repository.userId() == null) {
      val preferences = App.get(SharedPrefsConstants::class.java)
      // The counter defaults to 3 when unset. Each qualifying start lowers it (3→2→1→0), so the
      // tour shows at most three times. At 0 the counter > 0 check fails.
      val counter = preferences.getInt("InitialTourActivity.PREFS_TOUR_SEEN_COUNTER", 3)
      if (TourFlags.instance == null) {
        TourFlags.instance = TourFlags()
      }
      val tourFirst = TourFlags.instance!!.firstStart
      if (counter > 0 && savedInstanceState == null && !tourFirst) {
        preferences.edit().putInt("InitialTourActivity.PREFS_TOUR_SEEN_COUNTER", counter - 1).apply()
        // Request code 48 has no case in onActivityResult, so this tour's result is ignored.
        startActivityForResult(Intent(activity, InitialTourActivity::class.java), 48)
        // Passing (0, 0) disables the transition animation, so the tour appears without one.
        requireActivity().overridePendingTransition(0, 0)
      }
      // reset the tour flag
      if (TourFlags.instance == null) {
        TourFlags.instance = TourFlags()
      }
      TourFlags.instance!!.firstStart = false
      // Setting this flag for users without an id means the check in the Completed branch finds
      // true and skips the release tour.
      App.get(SharedPrefsConstants::class.java).edit().putBoolean("RELEASE_TOUR_DONT_SHOW_EVER", true)
          .apply()
    }
    bestSignNavigation = BestSignViewNavigation(requireActivity()).apply {
      observeState(requireActivity(), loginModel.entry.liveData, DefaultNavigationHandler)
    }
  }

  override fun onResume() {
    super.onResume()
    // The visibility is recomputed on every resume. The help item shows only when the service
    // returns a non-empty id, and any exception from the service hides it. It relies on
    // onViewCreated having already inflated R.menu.m_home into this toolbar.
    val toolbar = findViewInRoot(R.id.toolbar) as Toolbar
    val helpItem: MenuItem = toolbar.menu.findItem(R.id.menu_nav_help)
    helpItem.isVisible =
        try {
          FenbeVexServiceManager.getInstance().serviceGetFenbeVexId().isNotEmpty()
        } catch (ex: Exception) {
          false
        }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    findViewInRoot(R.id.call_bank).setOnClickListener(ScaLoginClickListener(this, 0))
    findViewInRoot(R.id.call_security).setOnClickListener(ScaLoginClickListener(this, 1))

    // Four channels are created here. hostParentToSerial feeds LoginFormView, loginAutoInput feeds
    // NameInputForm, and hostChildToParent feeds LoginPresenter. The status handler and
    // ViewStateObserver2 post into these three. dialNumber links the loading observer to
    // LoadingViewController.
    val hostParentToSerial = MutableLiveValue<LoginEvent>()
    val loginAutoInput = MutableLiveValue<AuthResult>()
    val dialNumber = MutableLiveValue<ViewEvent>()
    val hostChildToParent = MutableLiveValue<Outcome>()
    val viewUtils = App.get(ViewUtils::class.java)

    // The display width in pixels, passed to ViewStateObserver2.
    val width = Point().also {
      requireActivity().windowManager.defaultDisplay.getSize(it)
    }.x.toFloat()

    // Each Lazy below attaches its form controller and observer the first time it is read, so
    // containers for states never reached are never wired. A read needs rootView to be set,
    // because a null lookup fails the cast to ViewGroup.
    val topContainer: Lazy<ViewGroup> = lazy { findViewSafely(this, R.id.loading_container) as ViewGroup }
    val rootToView = findViewInRoot(R.id.container) as ViewGroup

    // The controller is not stored. It receives the window, the view owner, the container and
    // dialNumber, which the loading observer on the next line feeds.
    LoadingViewController(
        ScaLoginFragment::class.java.simpleName,
        requireActivity().window,
        viewOwner!!,
        rootToView,
        dialNumber)

    // Changes in the model's loading state reach LoadingViewController only through dialNumber,
    // via ValueConsumer.
    loginModel.states.loading.observe(viewOwner!!, ValueConsumer(dialNumber, viewUtils, this, 2))

    val txtChoicePalm: Lazy<ViewGroup> = lazy {
      val loginContainer = findViewSafely(this, R.id.postbankIdContainer) as ViewGroup
      LoginFormView(viewOwner!!, loginContainer, hostParentToSerial).actions
          .observe(viewOwner!!, ForgotPasswordObserver(this, 2))
      loginContainer
    }

    val container: Lazy<ViewGroup> = lazy {
      val bsContainer = findViewSafely(this, R.id.bsLoginContainer) as ViewGroup
      val finder = NameInputForm(viewOwner!!, bsContainer, loginAutoInput)
      finder.events.observe(viewOwner!!, ForgotPasswordObserver(this, 0))
      bsContainer
    }

    val buttonText: Lazy<ViewGroup> = lazy {
      val contentView = findViewSafely(this, R.id.waitingForApprovalContainer) as ViewGroup
      val loginEvents = MutableLiveValue<Any>()
      val holder = ApprovalViewHolder(contentView, loginEvents)
      holder.events.observe(viewOwner!!, ForgotPasswordObserver(this, 4))
      contentView
    }

    val svInputHelper: Lazy<ViewGroup> = lazy {
      val changeContainer = findViewSafely(this, R.id.changeLoginContainer) as ViewGroup
      LoginPresenter(viewOwner!!, changeContainer, hostChildToParent)
          .actions
          .observe(viewOwner!!, ForgotPasswordObserver(this, 1))
      changeContainer
    }

    val textViewPosi: Lazy<ViewGroup> = lazy {
      val bdContainer = findViewSafely(this, R.id.problemWithLoginContainer) as ViewGroup
      val loginEvents = MutableLiveValue<Any>()
      val root = LoginViewHolder(bdContainer, loginEvents)
      root.loginEvents.observe(viewOwner!!, ForgotPasswordObserver(this, 3))
      bdContainer
    }

    val toolbarView = findViewInRoot(R.id.toolbar) as Toolbar
    // The navigation icon is removed and R.menu.m_home is inflated here, once per view. onResume
    // then looks up the help item in this menu.
    toolbarView.navigationIcon = null
    toolbarView.inflateMenu(R.menu.m_home)
    toolbarView.setOnMenuItemClickListener(MultiActionHandler(this, 3))

    // The ordinals follow this order: Pending 1, PostbankLoginView 2, BestSignLoginView 3, Reset
    // 4, Closed 5, Idle 6.
    containersByState[LoginViewState.Pending::class] = 1 to topContainer
    containersByState[LoginViewState.PostbankLoginView::class] = 2 to txtChoicePalm
    containersByState[LoginViewState.BestSignLoginView::class] = 3 to container
    containersByState[LoginViewState.Reset::class] = 4 to svInputHelper
    containersByState[LoginViewState.Closed::class] = 5 to buttonText
    containersByState[LoginViewState.Idle::class] = 6 to textViewPosi

    // The view-state observer receives the screen width and the three form channels, so it can
    // post into the forms it shows.
    loginModel.states.viewState.observe(viewOwner!!, ViewStateObserver2(this, width, viewUtils, hostParentToSerial,
        loginAutoInput, hostChildToParent))

    // EventObserver receives each LoginStatus. Any status type not listed below falls through to
    // the empty else branch.
    loginModel.states.loginStatus.observe(viewOwner!!, EventObserver { loginStatus: LoginStatus ->
      when (loginStatus) {
        LoginStatus.NoInternet -> {
          // A two-button dialog shown under the tag "Internet_dlg".
          val builder = GeneralPurposeDialog2.newBuilder()
          builder.titleRes = 2131822110
          builder.messageRes = 2131822108
          builder.addButton(2131821319).addButton(2131822109)
          builder.build().show(parentFragmentManager, "Internet_dlg")
        }

        is LoginStatus.LoginFailed -> dispatchLoginStatus(this,
            requireNotNull(loginModel.states.viewState.value), loginStatus.msg,
            false,
            hostParentToSerial,
            loginAutoInput, hostChildToParent)

        is LoginStatus.SessionExpired -> {
          // requireNotNull throws if a session-expired status arrives before any view state
          // exists. Passing true makes a sign-in view receive a Warn instead of a LoginError.
          val viewState = requireNotNull(loginModel.states.viewState.value)
          dispatchLoginStatus(this, viewState, getString(R.string.sca_login_session_error),
              true,
              hostParentToSerial,
              loginAutoInput, hostChildToParent)
        }

        is LoginStatus.Error, is LoginStatus.ServiceError ->
          showUnknownErrorDialog(this, loginStatus.msg.ifEmpty { getString(2131821070) })

        is LoginStatus.Denied, is LoginStatus.Unavailable ->
          showUnknownErrorDialog(this, loginStatus.msg.ifEmpty { getString(2131821070) })

        is LoginStatus.Migrated -> {
          // After a migration the overview screen opens. The tracked event is "type=further" when
          // a user identity is set and "type=initial" otherwise, and then the host finishes.
          val intent = SingleFragmentHostNoTitleActivity.createIntent(requireActivity(), OverviewActivity::class.java, null)
          startActivity(intent)
          val logEvent = if (loginModel.userIdentity().isSet()) "type=further" else "type=initial"
          EventTracker.getInstance().trackEvent("migration-account-migrated", logEvent)
          finishHost()
        }

        LoginStatus.FlowRequired -> {
          // The flow mode is 2 for a user without an identity and 1 otherwise. The dialog can be
          // dismissed neither by tapping nor by back. Its request code 2620 matches the case
          // routed to handleSCAMigrationResult.
          val count = if (!loginModel.userIdentity().isSet()) 2 else 1
          val arguments = Bundle().also {
            it.putParcelable("extraUserId", loginModel.userIdentity().userId())
            it.putInt("extraFlowMode", count)
          }
          GeneralPurposeDialog2.newBuilder().also {
            @Suppress("UNCHECKED_CAST")
            it.contentClass = UserFlowFragment::class.java as Class<BaseFragment>
            it.contentArgs = arguments
            it.requestCode = 2620
            it.cancelableOnTapDefault = false
            it.cancelableOnBackDefault = false
          }.showDefault(childFragmentManager)
        }

        LoginStatus.Completed -> {
          // A user whose first import isn't done waits for it on the import screen, which opens home at its end.
          val i = if (loginModel.userIdentity().isSet()) Intent(activity, HomeActivity::class.java)
              else Intent(activity, InitialLoginImportActivity::class.java).putExtra("extraUserId", loginModel.userIdentity().userId())
          // With CLEAR_TOP, if the target activity is already in the task, the activities above it
          // are finished instead of stacking a new copy.
          i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
          startActivity(i)
          // After an update, whose database migration clears the flag, the release tour shows once.
          val tourFlags = App.get(SharedPrefsConstants::class.java)
          // The default of true means a missing key counts as already shown. Only an explicit
          // false shows the release tour, which then happens once because the flag is set back to
          // true.
          if (!tourFlags.getBoolean("RELEASE_TOUR_DONT_SHOW_EVER", true)) {
            tourFlags.edit().putBoolean("RELEASE_TOUR_DONT_SHOW_EVER", true).apply()
            startActivity(SingleFragmentHostNoTitleActivity.createIntent(requireActivity(), ReleaseTourFragment::class.java, Bundle()))
          }
          val preferences = App.get(SharedPreferences::class.java)
          preferences.getInt("PREFS_LAST_RELEASE_NOTES_KEY", 0)
          EventTracker.getInstance().trackSimpleEvent("Login_completed")
          val g = App.get(InputMethodHelper::class.java)
          val analytics = EventTracker.getInstance()
          val builder = StringBuilder()
          val context: Context = requireActivity()
          // "1" only for a keyboard that is neither a system app nor signed with the platform key
          var isThirdPartyKeyboard = true
          val info = g.getDefaultInputMethod(context)
          if (info != null) {
            val packageName = info.packageName
            val isSystemApp = try {
              (context.packageManager.getApplicationInfo(packageName, 0).flags and ApplicationInfo.FLAG_SYSTEM) != 0
            } catch (e: PackageManager.NameNotFoundException) {
              false
            }
            if (!isSystemApp) {
              val isPlatformSigned = try {
                val packageInfo = context.packageManager
                    .getPackageInfo(info.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                val platformInfo = context.packageManager
                    .getPackageInfo("android", PackageManager.GET_SIGNING_CERTIFICATES)
                // Only the first signer of each package is compared. If either signer array is
                // null, the keyboard is not treated as platform-signed.
                packageInfo.signingInfo!!.apkContentsSigners != null &&
                    platformInfo.signingInfo!!.apkContentsSigners != null &&
                    packageInfo.signingInfo!!.apkContentsSigners[0] == platformInfo.signingInfo!!.apkContentsSigners[0]
              } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                false
              }
              if (isPlatformSigned) {
                isThirdPartyKeyboard = false
              }
            } else {
              isThirdPartyKeyboard = false
            }
          } else {
            isThirdPartyKeyboard = false
          }
          // The tracked value is the flag plus the default keyboard's package, such as
          // "1,<package>". With no default input method it is "0,null", because StringBuilder
          // appends a null String as "null".
          builder.append(if (isThirdPartyKeyboard) "1," else "0,")
          val defaultInfo = g.getDefaultInputMethod(requireActivity())
          analytics.trackEvent("KeyboardInfo", builder.append(defaultInfo?.packageName).toString())
          App.get(LoginNotifier::class.java)
          // A LoggedIn event is posted and the app is told the login completed before the host
          // finishes.
          App.post(LoginNotifier.LoggedIn())
          App.instance.onLoginCompleted()
          finishHost()
        }

        is LoginStatus.BestSignError -> {
          val errorText = getString(R.string.in_app_error_bestsign_body)
          showUnknownErrorDialog(this, errorText)
          // After the error dialog, the user keys are synced in the model's coroutine scope.
          loginModel.launch { loginModel.syncUserKeys() }
        }

        is LoginStatus.PasswordRequired -> loginAutoInput.postValue(AuthResult.Reset.INSTANCE)

        is LoginStatus.ShowIntroTour -> {
          when (loginStatus.mode) {
            // These four modes open the intro tour from the host activity with request 2616,
            // passing the mode's name as TOUR_MODE. Other modes do nothing here.
            MessageType.IN_APP, MessageType.MULTI, MessageType.NO_BS_YET, MessageType.OTHERS -> {
              val hostActivity = requireActivity()
              val intent = Intent(hostActivity, IntroScaTourActivity::class.java)
              intent.putExtra("TOUR_MODE", loginStatus.mode.name)
              hostActivity.startActivityForResult(intent, 2616)
            }

            MessageType.IN_APP_POSTAL -> PostalStatusFragment.start(requireActivity(), true, true)

            else -> {}
          }
        }

        is LoginStatus.ChooseDevice -> {
          when (loginStatus.mode) {
            // NO_BS_YET opens the tour and INITIAL does nothing. Every other mode opens device
            // selection with request 2622, whose result goes to handleSCAChangeDeviceResult.
            MessageType.NO_BS_YET -> ScaTourActivity.launch(requireActivity(), loginStatus.mode)
            MessageType.INITIAL -> {}

            else -> {
              ScaDeviceSelectionActivity.launch(requireActivity(), loginStatus.mode, 2622, true)
            }
          }
        }

        is LoginStatus.Retry -> {
          // Retry runs resultLogin again in the model's scope.
          loginModel.launch { loginModel.resultLogin() }
        }

        else -> {}
      }
    })
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when (requestCode) {
      // Result codes 110011 and 110012 lead to the postal screens. Any other result, including
      // cancel, restarts the import.
      2600 -> when (resultCode) {
        110011 -> PostalOrderActivity.start(requireActivity(), true)
        110012 -> PostalStatusFragment.start(requireActivity(), false, true)
        else -> loginModel.launch { loginModel.startDataImport() }
      }

      2603 -> runWhenResumed { loginModel.launch { ScaLoginRetryCoroutine(resultCode, this@ScaLoginFragment)() } }
      2610 -> runWhenResumed { loginModel.launch { ScaLoginResultCoroutine(resultCode, this@ScaLoginFragment)() } }
      2614 -> runWhenResumed { loginModel.launch { ScaLoginErrorCoroutine(resultCode)(loginModel) } }
      2620 -> handleSCAMigrationResult(resultCode, data)
      2622 -> handleSCAChangeDeviceResult(resultCode, data)

      2616 -> {
        // For this request the result code itself is the MessageType code. IN_APP, MULTI and
        // OTHERS open the tour, NO_BS_YET starts a standard activation, and IN_APP_POSTAL and
        // INITIAL restart the import.
        val mode = MessageType.fromCode(resultCode)
        when (mode) {
          MessageType.IN_APP, MessageType.MULTI, MessageType.OTHERS -> ScaTourActivity.launch(requireActivity(), mode)
          MessageType.NO_BS_YET -> loginModel.execute { startActivation(false, ActivationRequest.Standard) }
          MessageType.IN_APP_POSTAL, MessageType.INITIAL -> loginModel.launch { loginModel.startDataImport() }
          else -> {}
        }
      }

      2617 -> handleSCAActivateResult(resultCode, data)
    }
  }

  /**
   * Handles the 2620 result from the user-flow dialog. Codes 1 and 5 can continue the login, 2, 4
   * and 6 ask for the password, 3 may show an error, and any other code does nothing.
   */
  private fun handleSCAMigrationResult(resultCode: Int, data: Intent?) {
    when (resultCode) {
      1 -> {
        val importSettings = App.get(SyncPreferences::class.java)
        // The full-import flag is cleared together with the current revision only when it was set,
        // before the login continues.
        if (importSettings.preferences.getBoolean("PREFS_IS_FULL_IMPORT_NEEDED", false)) {
          importSettings.clearCurrentRevision()
          importSettings.setFullImportNeeded(false)
        }
        loginModel.execute { continueLogin() }
      }

      2, 4, 6 -> {
        // The extra "extraError" is used when present. Otherwise a fixed string resource fills in,
        // so PasswordRequired always carries a message.
        val error = data?.getStringExtra("extraError") ?: getString(2131821901)
        loginModel.statusEvents.postValue(LoginStatus.PasswordRequired(error))
      }

      3 -> {
        val error = data?.getStringExtra("extraError")
        // With a missing or blank error, code 3 shows nothing at all.
        if (!error.isNullOrBlank()) {
          val builder = GeneralPurposeDialog2.newBuilder()
          builder.titleRes = 2131821994
          builder.message = error
          builder.addButton(2131296267)
          builder.build().show(parentFragmentManager, "sync_error")
        }
      }

      5 -> {
        // A user with an identity continues the login. Otherwise the import screen opens with the
        // user id and the host finishes. requireNotNull throws if that id is missing.
        if (loginModel.userIdentity().isSet()) {
          loginModel.execute { continueLogin() }
        } else {
          val context = requireContext()
          val userId = requireNotNull(loginModel.userIdentity().userId())
          val intent = Intent(context, InitialLoginImportActivity::class.java)
          val extras = Bundle()
          extras.putParcelable("extraUserId", userId)
          intent.putExtras(extras)
          startActivity(intent)
          finishHost()
        }
      }
    }
  }

  private fun handleSCAChangeDeviceResult(resultCode: Int, data: Intent?) {
    // A cancel restarts the import. Any other code needs data, because requireNotNull throws
    // without it.
    if (resultCode == Activity.RESULT_CANCELED) {
      loginModel.launch { loginModel.startDataImport() }
      return
    }
    // 1000 sets continue and 3000 sets waiting. Any other code passes both as false.
    val bContinue = resultCode == 1000
    val bWaiting = resultCode == 3000
    // A missing ARG_MODE_KEY gives -1 to MessageType.fromCode.
    val inputEvent = MessageType.fromCode(requireNotNull(data).getIntExtra("ARG_MODE_KEY", -1))
    loginModel.execute { onChangeLoginDeviceSelected(bContinue, bWaiting, inputEvent) }
  }

  /**
   * A cancel or a missing Intent restarts the import. Otherwise the mode extra selects the branch.
   */
  private fun handleSCAActivateResult(resultCode: Int, data: Intent?) {
    if (resultCode != Activity.RESULT_CANCELED && data != null) {
      val type = MessageType.fromCode(data.getIntExtra("ARG_MODE_KEY", -1))
      when (type) {
        MessageType.IN_APP -> loginModel.launch {
          loginModel.entry.cleanUp()
          loginModel.startDataImport()
        }

        MessageType.MULTI, MessageType.OTHERS, MessageType.NO_BS_YET -> {
          val decodeType = data.getIntExtra("RESULT_SELECTION_KEY", -1)
          // 1000 continues. For MULTI that means a cleaned-up restart of the login; for the other
          // modes it starts an activation for that mode, with the first argument true only for
          // NO_BS_YET. 2000 restarts the import, and any other selection does nothing.
          when (decodeType) {
            1000 -> loginModel.execute {
              if (type == MessageType.MULTI) {
                entry.cleanUp()
                restartLogin(false)
              } else {
                startActivation(type == MessageType.NO_BS_YET, ActivationRequest.ForMode(type))
              }
            }

            2000 -> loginModel.launch { loginModel.startDataImport() }
          }
        }

        MessageType.IN_APP_POSTAL, MessageType.INITIAL -> {
          loginModel.launch { loginModel.startDataImport() }
        }

        else -> {}
      }
    } else {
      loginModel.launch { loginModel.startDataImport() }
    }
  }

  companion object {
    const val NO_FLAGS = 0

    /**
     * Returns null while rootView is null, otherwise the result of findViewById for the id.
     */
    fun findViewSafely(fragment: ScaLoginFragment, @IdRes id: Int): View? {
        return fragment.rootView?.findViewById(id)
    }

    /**
     * A single-button dialog shown under the tag "unknown_dlg". The callers pass a fallback string
     * when the status message is empty.
     */
    private fun showUnknownErrorDialog(fragment: ScaLoginFragment, message: String) {
        val dialogBuilder = GeneralPurposeDialog2.newBuilder().also {
            it.message = message
            it.addButton(2131296267)
        }
        dialogBuilder.build().show(fragment.parentFragmentManager, "unknown_dlg")
    }

    private fun dispatchLoginStatus(
        fragment: ScaLoginFragment,
        loginViewState: LoginViewState,
        messageText: String,
        isPostboxMessage: Boolean,
        errorPayloadLiveValue: MutableLiveValue<LoginEvent>,
        genericOutcomeLiveValue: MutableLiveValue<AuthResult>,
        outcomeLiveValue: MutableLiveValue<Outcome>
    ) {
        // Routes the text to the channel of the visible form. For example, SessionExpired while in
        // BestSignLoginView posts Warn(text), and LoginFailed there posts LoginError(text).
        // PostbankLoginView gets a LoginError whose first argument is a single space. States other
        // than these three drop the message.
        when (loginViewState) {
            is LoginViewState.PostbankLoginView -> errorPayloadLiveValue.postValue(LoginEvent.LoginError(" ", messageText))
            is LoginViewState.BestSignLoginView -> {
                if (isPostboxMessage) genericOutcomeLiveValue.postValue(AuthResult.Warn(messageText))
                else genericOutcomeLiveValue.postValue(AuthResult.LoginError(messageText))
            }
            is LoginViewState.Reset -> outcomeLiveValue.postValue(Outcome.Failure(messageText))
            else -> {}
        }
    }
  }
}
