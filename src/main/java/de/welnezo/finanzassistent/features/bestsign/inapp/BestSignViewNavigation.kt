/*
 * Routes BestSign workflow events to screens and dialogs. observeState subscribes to the
 * workflow's init and flow event streams. For each event type it starts an activity for result,
 * launches a tour or device-selection screen, opens the service manager's settings screen, or
 * shows a dialog. The request codes 2600, 2602, 2603 and 2622 tag these launches. Only 2602 is
 * handled here, in onActivityResultAfterCancellation, which the host must forward results to. The
 * activity's lifecycle state decides whether a dialog or tour is shown now, later, or not at all.
 */
package de.welnezo.finanzassistent.features.bestsign.inapp

import android.content.Intent
import android.os.Handler
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle.State.RESUMED
import androidx.lifecycle.LifecycleOwner
import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager
import de.welnezo.finanzassistent.R
import de.welnezo.finanzassistent.core.App
import de.welnezo.finanzassistent.core.BaseFragment
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity
import de.welnezo.finanzassistent.features.bestsign.BestSignIntroTourActivity
import de.welnezo.finanzassistent.features.bestsign.BestSignSetupTourActivity
import de.welnezo.finanzassistent.features.login.sca.selection.ScaDeviceSelectionActivity
import de.welnezo.finanzassistent.features.login.sca.selection.ScaTourActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AccountRepository
import unnamed.LoginSessionManager2
import unnamed.BestSignSetupFragment
import unnamed.BestSignWorkFlow
import unnamed.GeneralPurposeDialog2
import unnamed.EntryRoute
import unnamed.EventObserver
import unnamed.FailedDialogRunnable
import unnamed.Logger2
import unnamed.MTanApprovalFragment
import unnamed.PostalStatusFragment
import unnamed.ResultSupplier
import unnamed.ScreenState
import unnamed.ToggleState

class BestSignViewNavigation @JvmOverloads constructor(
    val activity: FragmentActivity,
    val iobManager: LoginSessionManager2 = App.get(LoginSessionManager2::class.java),
    val userIdProvider: AccountRepository = App.get(AccountRepository::class.java),
    val bestSignWorkFlow: BestSignWorkFlow = App.get(BestSignWorkFlow::class.java)
) : DefaultLifecycleObserver {

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Builds a one-button dialog from the given resource ids and shows it with the
         * navigation's activity's fragment manager under the tag Failed_dlg. Both handleEntryPoint
         * and the delayed FailedDialogRunnable path lead here.
         */
        fun showFailedDialog(titleRes: Int, messageRes: Int, navigation: BestSignViewNavigation) {
            val builder = GeneralPurposeDialog2.newBuilder()
            builder.messageRes = messageRes
            builder.titleRes = titleRes
            builder.addButtonWithCode(R.string.str_back, 2131822109)
            val dialog = builder.build()
            dialog.show(navigation.activity.supportFragmentManager, "Failed_dlg")
        }
    }

    init {
        // Registration happens during construction, so the activity's lifecycle holds a reference
        // to this object from the start.
        activity.lifecycle.addObserver(this)
    }

    /**
     * Both streams are observed with lifecycleOwner, so LiveData delivers events only while that
     * owner is at least started. onBestSignCancelledLamda runs only for a Running flow event.
     */
    fun observeState(
        lifecycleOwner: LifecycleOwner,
        state: BestSignWorkFlow.LiveDataHolder,
        onBestSignCancelledLamda: ResultSupplier<Unit>
    ) {
        state.initEventsLive.observe(lifecycleOwner, EventObserver {
            Logger2.log("BestSignViewNavigation", "handleInitState: result is: $it")

            when (it) {
                is EntryRoute.HomeRoute -> {
                    activity.startActivityForResult(
                        SingleFragmentHostNoTitleActivity.createIntent(
                            activity,
                            BestSignSetupFragment::class.java,
                            null
                        ), 2600
                    )
                }
                is EntryRoute.BackRoute -> {
                    FenbeVexServiceManager.getInstance()
                        .startFenbeVexSettingsActivity(activity)
                }
                is EntryRoute.DetailRoute -> {
                    // ModeThree is tested before the type switch, so it always goes to the
                    // registration tour.
                    if (it.entryPoint == ScreenState.ModeThree.INSTANCE) {
                        showInAppBSTour(true)
                        return@EventObserver
                    }
                    when (val extra = it.entryPoint) {
                        is ScreenState.ModeWithModeAlt -> {
                            ScaTourActivity.launch(activity, extra.mode)
                            return@EventObserver
                        }
                        is ScreenState.ModeWithMode -> {
                            // The result of the device selection returns under request code 2622.
                            // The fourth argument is passed as true unchanged.
                            ScaDeviceSelectionActivity.launch(
                                activity,
                                extra.mode,
                                2622,
                                true
                            )
                            return@EventObserver
                        }
                        else -> Logger2.log(
                            "BestSignViewNavigation",
                            "NOT HANDLED STATE:  $extra"
                        )
                    }
                }
                is EntryRoute.SettingsRoute -> handleEntryPoint(it.entryPoint)
                is EntryRoute.ExitRoute -> Logger2.log(
                    "BestSignViewNavigation",
                    "result is null"
                )
            }
        })

        state.flowEventsLive.observe(lifecycleOwner, EventObserver {
            // The return@EventObserver statements only end the handler early. Idle and Paused fall
            // through to the end of the when with the same effect.
            when (it) {
                is ToggleState.BothToggles -> {
                    PostalStatusFragment.start(activity, it.first, it.second)
                    return@EventObserver
                }

                is ToggleState.FirstToggle -> {
                    showInAppBSTour(it.value)
                    return@EventObserver
                }

                is ToggleState.SecondToggle -> {
                    MTanApprovalFragment.start(activity, it.value)
                    return@EventObserver
                }

                is ToggleState.Idle -> {
                    FenbeVexServiceManager.getInstance()
                        .startFenbeVexSettingsActivity(activity)
                }
                is ToggleState.Paused -> {
                    // A cancel-confirmation dialog. The button with code -10002 is added with a
                    // flag set to true, and the back button is added with its own code.
                    // requestCode 2602 routes the dialog's result into
                    // onActivityResultAfterCancellation.
                    GeneralPurposeDialog2.newBuilder().apply {
                        titleRes = R.string.bestsign_screen_cancel
                        messageRes = R.string.cancelBestSignError
                        addButtonWithCodeAndFlag(
                            -10002,
                            R.string.correct_screen_cancel_button,
                            true
                        )
                        addButtonWithCode(R.string.str_back, 2131820592)
                        requestCode = 2602
                        redesign = true
                        val dialog = build()
                        dialog.show(activity.supportFragmentManager, "cancel_dlg")
                    }
                }
                is ToggleState.Running -> onBestSignCancelledLamda.getResult()
            }
        })
    }

    suspend fun onActivityResultAfterCancellation(
        fragment: BaseFragment,
        requestCode: Int,
        resultCode: Int
    ) {
        Logger2.log(
            "BestSignViewNavigation",
            "onActivityResultAfterCancellation: $requestCode - $resultCode"
        )
        // Only request 2602 together with the back button's result cancels the process and
        // finishes the host. Every other pair is logged above and then ignored.
        when {
            // The cancel dialog's back button reports its string id as the result code.
            requestCode == 2602 && resultCode == R.string.str_back -> {
                bestSignWorkFlow.cancelBestSignProcess()
                fragment.finishHost()
            }
            else -> {
            }
        }
    }

    /**
     * The title and message pair depends on requirePinLogin. For example, if it returns true, the
     * unavailable title is shown with the internet-error message; if it returns false, the
     * registration-failed title is shown with the unavailable-error message.
     */
    fun handleEntryPoint(entryPoint: ScreenState) {
        // Without a user id, ModeThree first refreshes the accounts, which bring one; the failure dialog below is still shown
        // in every case.
        if (entryPoint == ScreenState.ModeThree.INSTANCE && userIdProvider.userId() == null) {
            userIdProvider.startAccountRefreshes()
        }

        val (titleRes, messageRes) =
            if (iobManager.requirePinLogin()) R.string.bestsign_setup_unavailable_title to R.string.bestsign_setup_internet_error
            else R.string.registration_failed_title to R.string.bestsign_setup_unavailable_error

        // A dialog is shown at once only in RESUMED. Otherwise FailedDialogRunnable is posted 200
        // ms later on a Handler bound to the calling thread's looper. That runnable receives
        // messageRes before titleRes, the reverse of showFailedDialog's order.
        if (activity.lifecycle.currentState == RESUMED) {
            showFailedDialog(titleRes, messageRes, this)
        } else {
            Handler().postDelayed(FailedDialogRunnable(this, messageRes, titleRes), 200)
        }
    }

    /**
     * Runs in the workflow's coroutine scope and returns its Job. The pending process is cancelled
     * with forRegistration first, and only then is the tour considered.
     */
    fun showInAppBSTour(forRegistration: Boolean): Job =
        bestSignWorkFlow.launch {
            bestSignWorkFlow.cancelBestSignProcess(forRegistration)
            activity.lifecycle.run {
                // The state is read after the cancellation completes. If the activity has left
                // RESUMED by then, no tour starts and nothing reports this.
                if (currentState.isAtLeast(RESUMED)) {
                    activity.startActivityForResult(
                        Intent(
                            activity, if (forRegistration) {
                                // forRegistration picks the setup tour over the intro tour.
                                // ARG_START_FOR_REGISTRATION is put as true in both cases, and the
                                // result returns under request code 2603.
                                BestSignSetupTourActivity::class.java
                            } else BestSignIntroTourActivity::class.java
                        )
                            .putExtra("ARG_START_FOR_REGISTRATION", true),
                        2603
                    )
                }
            }
        }
}
