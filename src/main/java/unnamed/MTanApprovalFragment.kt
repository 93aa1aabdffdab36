/*
 * Runs the screen where the user enters an mTAN, inside a single-fragment host activity that is
 * started for a result. onCreate first sets a cancelled result. onViewCreated then takes the
 * shared BestSignWorkFlow, connects navigation to its live data, and observes the view model's
 * device-status events, which open dialogs, fill the inline wrong-TAN box or start a reconnect.
 * Dialogs reply through onActivityResult using the companion's request codes, and that method sets
 * the final result and closes the host. The login button hands the fragment arguments to the view
 * model, and each edit in the TAN field posts its text and hides the error box.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager
import de.welnezo.finanzassistent.R
import de.welnezo.finanzassistent.core.App
import de.welnezo.finanzassistent.core.BaseFragment
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity
import de.welnezo.finanzassistent.features.bestsign.inapp.BestSignViewNavigation
import de.welnezo.finanzassistent.services.DataImportService
import kotlinx.coroutines.launch

class MTanApprovalFragment: BaseFragment(),DataImportCallback {
    lateinit var bestSignWorkFlow: BestSignWorkFlow
    lateinit var vm: MTanApprovalViewModel
    lateinit var bestSignViewNavigation: BestSignViewNavigation

    /**
     * Turns each dialog's request code into a final host result. Any code not listed here goes to
     * bestSignViewNavigation inside vm.runProgress.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_MTAN_INFO_DEACTIVATED -> {
                deliverResult(Activity.RESULT_CANCELED, null)
                finishHost()
            }
            REQUEST_CODE_MTAN_WRONG_DEACTIVATED -> {
                deliverResult(Activity.RESULT_OK, null)
                finishHost()
            }
            REQUEST_CODE_MTAN_VALIDATION -> {
                // The OK result and the closing of the host run only once the validation call
                // returns without throwing.
                vm.runProgress {
                    bestSignWorkFlow.validateInAppSelectedBestSignDevice(FenbeVexServiceManager.getInstance())
                    deliverResult(Activity.RESULT_OK, null)
                    finishHost()
                }

            }
            else ->
                vm.runProgress {
                    bestSignViewNavigation.onActivityResultAfterCancellation(this, requestCode, resultCode)
                }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With resize mode, the soft keyboard shrinks the layout instead of covering the TAN field
        // and the button.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Sets a cancelled result in advance, so leaving the screen any other way still reports
        // RESULT_CANCELED; the success paths replace it.
        deliverResult(Activity.RESULT_CANCELED, null)
        layoutResId = R.layout.fragment_mtan_approval
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lateinit fields are set here, so onActivityResult and onBackPressed depend on this
        // method having run first.
        bestSignWorkFlow = App.get(BestSignWorkFlow::class.java)
        bestSignViewNavigation = BestSignViewNavigation(requireActivity())
        bestSignViewNavigation.observeState(requireActivity(),bestSignWorkFlow.liveData,DefaultNavigationHandler)
        vm = ViewModelProviders.of(this).get(MTanApprovalViewModel::class.java)
        val vgRoot = findTypedViewInRoot<RelativeLayout>(R.id.root)
        val loginButton = findTypedViewInRoot<Button>(R.id.loginButton)
        val etTAN = findTypedViewInRoot<EditText>(R.id.edtTanCode)
        val frameMTanErrorBox = findTypedViewInRoot<FrameLayout>(R.id.frameMTanErrorBox)
        val tvMTanErrorBox = findTypedViewInRoot<TextView>(R.id.tvMTanErrorBox)
        val approvalInstruction = findTypedViewInRoot<TextView>(R.id.approvalInstruction)

        // Drops everything up to and including the first space, so "SMS mTAN x" becomes "mTAN x";
        // a name with no space is kept as it is.
        val proccessedVerfrename =
            bestSignWorkFlow.mtanMethodNamePref.let { verfrename ->
                verfrename.indexOf(" ").let { idx ->
                    if (idx != -1) verfrename.substring(idx + 1, verfrename.length)
                    else verfrename
                }
            }

        approvalInstruction.text = getString(R.string.pin_sic_mtan_approval_instruction,proccessedVerfrename)
        //set up toolbar
        ViewUtils.setupToolbar(
            vgRoot, getString(R.string.header_sicherheitsverfahren),
            R.drawable.icn_arrow_left
        ) { onBackPressed() }

        // This throws if the fragment has no arguments; a missing flag counts as false. start
        // always puts the flag in.
        val isFromLogin = requireNotNull(arguments).getBoolean("STARTED_FROM_LOGIN", false)

        vm.mtanEvents.observe(lifecycleHolder, LambdaObserver<DeviceStatus> {
            when {
                // No device selected means there is nothing to show.
                it== DeviceStatus.NoDevice.INSTANCE-> Unit
                it is DeviceStatus.DeviceSelected -> {
                    // An empty device text falls back to a fixed German phrase in the message.
                    val worktext = it.text.ifEmpty {
                        "dieses Verfahren"
                    }
                    // When started from login, the dialog shows a generic message and a continue
                    // button; otherwise the message names the device and the button confirms it.
                    val(title,msg,textResId )= (requireActivity()
                        .let{
                            if(isFromLogin) Triple(
                                R.string.confirm_infomessage_title,
                                it.getString(R.string.confirm_infomessage_msg),
                                R.string.continue_label
                            ) else
                                Triple(R.string.confirm_infomessage_title2,
                                    it.getString(R.string.confirm_infomessage_msg2, worktext),
                                    R.string.confirm_device
                                )
                        })

                    GeneralPurposeDialog2.Builder().apply {
                        titleRes = title
                        message = msg
                        // Because of this code, tapping OK leads to the validation branch in
                        // onActivityResult.
                        requestCode = REQUEST_CODE_MTAN_VALIDATION
                        addButtonWithCode(R.id.ok,textResId)
                        cancelableOnBackDefault = true
                    }.showDefault(requireActivity().supportFragmentManager)

                }
                // Branches on the stored count of wrong TANs. At 1 or 2 the inline box shows the
                // remaining tries as "2" or "1". At 3 a deactivation dialog opens. Any other value
                // changes nothing.
                it is DeviceStatus.ErrorState -> when (bestSignWorkFlow.wrongMTanTriesPref) {
                    1 -> {
                        frameMTanErrorBox.visibility = View.VISIBLE
                        tvMTanErrorBox.text = (getString(
                            de.welnezo.finanzassistent.R.string.error_hint_wrong_tan,
                            it.text,
                            getString(de.welnezo.finanzassistent.R.string.error_hint_remaining_tries,"2"))
                                )
                    }
                    2 -> {
                        frameMTanErrorBox.visibility = View.VISIBLE
                        tvMTanErrorBox.text =  (getString(
                            de.welnezo.finanzassistent.R.string.error_hint_wrong_tan,
                            it.text,
                            getString(de.welnezo.finanzassistent.R.string.error_hint_remaining_tries,"1"))
                                )
                    }
                    3 -> {
                        vm.launch {
                            GeneralPurposeDialog2.newBuilder().apply {

                                titleRes = de.welnezo.finanzassistent.R.string.title_attention
                                message = (getString(de.welnezo.finanzassistent.R.string.msg_dialog_deactivated,proccessedVerfrename))
                                addButtonWithLabel(de.welnezo.finanzassistent.R.id.ok, getString(de.welnezo.finanzassistent.R.string.lbl_here))
                                requestCode = REQUEST_CODE_MTAN_WRONG_DEACTIVATED
                                cancelableOnBackDefault = true
                            }.build().show(parentFragmentManager, "mtanwrong_dlg")
                            // The device refresh and the cancellation run right after the dialog
                            // is shown, without waiting for the user to answer it.
                            DataImportService.startAuthorizationDeviceRefresh()
                            bestSignWorkFlow.cancelBestSignProcess()

                        }

                    }
                }
                // Info, Searching and Disconnected all call reconnectDevice in the view model's
                // scope.
                it is DeviceStatus.InfoState || it is DeviceStatus.Searching -> vm.launch{reconnectDevice(this@MTanApprovalFragment)}
                it is DeviceStatus.Disconnected -> vm.launch{reconnectDevice(this@MTanApprovalFragment)}

                // The offline dialog sets no request code here, so its reconnect button is not
                // matched by any case in onActivityResult.
                it == DeviceStatus.Connecting.INSTANCE ->
                    GeneralPurposeDialog2.newBuilder().apply {
                        titleRes = R.string.e09_bs_offline_title
                        messageRes = R.string.e09_bs_offline_multiple_devices
                        addButtonWithCode(R.id.ok, R.string.bt_reconnect_to_bs)

                    }.build().show(parentFragmentManager,"Internet_dlg")
            }
        })

        // The arguments can be null; they are passed on to onMTanApproval as they are.
        loginButton.setOnClickListener { v: View? ->
            vm.onMTanApproval(args = arguments
            )
        }

        // Every text change posts the current input to errorMessage and hides the wrong-TAN box.
        EditTextHelperKt.bindTextChanges(etTAN) { s->
            vm.errorMessage.postValue(s.toString())
            frameMTanErrorBox.visibility = View.GONE
        }
        // combinedState sets the login button's state and isRunning sets the TAN field's state,
        // each for the lifetime of lifecycleHolder.
        vm.combinedState.observe(lifecycleHolder, ButtonStateObserver(loginButton, 1))
        vm.isRunning.observe(lifecycleHolder, ViewStateObserver(etTAN, this, 0)
        )
        etTAN.requestFocus()
    }

    /**
     * Emits the workflow's initial event and returns true to mark the back press as handled. The
     * host stays open and the preset cancelled result remains.
     */
    override fun onBackPressed(): Boolean {
        bestSignWorkFlow.emitInitialEvent()
        return true
    }


    override fun shouldShowBackButton(): Boolean {
        return false
    }

    companion object {
        private const val REQUEST_CODE_MTAN_VALIDATION = 2611
        private const val REQUEST_CODE_MTAN_INFO_DEACTIVATED = 2612
        private const val REQUEST_CODE_MTAN_WRONG_DEACTIVATED =2615

        /**
         * Stores the flag under the key that onViewCreated reads and starts the host for a result;
         * the result goes to the calling activity with requestCode, which defaults to 2610.
         */
        fun start(activity: FragmentActivity,isFromLogin:Boolean,requestCode: Int = 2610){
            val args = Bundle()
            args.putBoolean("STARTED_FROM_LOGIN",isFromLogin )
            activity.startActivityForResult(
                SingleFragmentHostNoTitleActivity.createIntent(
                    activity,
                    MTanApprovalFragment::class.java,
                    args
                ), requestCode
            )
        }
    }
}
