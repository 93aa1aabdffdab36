/*
 * Shows a status screen about an inactive postal ident inside a single-fragment host, and can
 * offer a BestSign reset. start() opens the host with two boolean arguments. onRestoreExtraState
 * reads them to pick the title, headline and text, and shows the continue button only in reset
 * mode. That button opens a confirmation dialog whose answer comes back through onActivityResult.
 * Confirming cancels the BestSign process, reports RESULT_OK and closes the host.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import de.welnezo.finanzassistent.R
import de.welnezo.finanzassistent.core.App
import de.welnezo.finanzassistent.core.BaseFragment
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity
import kotlinx.coroutines.launch

class PostalStatusFragment : BaseFragment() {
    /**
     * Fetched on first use only, which here is the confirmed reset.
     */
    private val managerLazy by lazy {
        App.get(BestSignWorkFlow::class.java)
    }
    lateinit var vm: PostalStatusViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vm = ViewModelProviders.of(this).get(PostalStatusViewModel::class.java)
        // Preset so that leaving by back or close reports cancellation; only a confirmed reset
        // replaces it with RESULT_OK.
        deliverResult(Activity.RESULT_CANCELED, null)
        layoutResId = R.layout.scene_post_ident_status
    }

    override fun onRestoreExtraState(savedInstanceState: Bundle?) {
        // The arguments are required; start() supplies both keys.
        val args = arguments ?: throw IllegalArgumentException("Required value was null.")
        val showBsResetButton = args.getBoolean("SHOW_BS_RESET_BUTTON", false)
        val startedFromLogin = args.getBoolean("STARTED_FROM_LOGIN", false)
        val titleString = getString(if (showBsResetButton) R.string.bs_reset_title else R.string.in_app_postal_inactive)

        findTypedViewInRoot<RelativeLayout>(R.id.toolbar).let {
            ViewUtils.setupToolbar(it, titleString, R.drawable.nav_close, View.OnClickListener { onBackPressed() })
        }

        val textView = findTypedViewInRoot<TextView>(R.id.text1)
        textView.text = getString(
            if (startedFromLogin)
                R.string.postal_status_headline_login
            else
                R.string.postal_status_headline
        )

        // In reset mode the headline written into text1 above is replaced by the warning, and a
        // reset headline goes to text2 instead.
        if (showBsResetButton) {
            findTypedViewInRoot<TextView>(R.id.text2).text = getString(R.string.bs_reset_headline)
            textView.text = getString(
                if (startedFromLogin)
                    R.string.bs_reset_text_warning_login
                else
                    R.string.bs_reset_text_warning
            )

            findTypedViewInRoot<Button>(R.id.button1).let { continueButton ->
                continueButton.setOnClickListener {
                    // The state is marked in progress before the dialog opens, so it is already
                    // set when the answer arrives.
                    vm.currentState = PostalStatusViewModel.PostalStatusState.IN_PROGRESS
                    showDialog(DIALOG_RESET_BESTSIGN)
                }
                continueButton.visibility = View.VISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 2613 is DIALOG_RESET_BESTSIGN, the request code given to the dialog, which returns the
        // tapped button's id as resultCode. button_cancel matches no branch, so cancelling changes
        // nothing.
        if (requestCode == 2613) {
            when (resultCode) {
                // The result is delivered and the host finished only after the suspending
                // cancelBestSignProcess returns.
                R.id.button_okay -> vm.launch {
                    managerLazy.cancelBestSignProcess()
                    deliverResult(Activity.RESULT_OK, null)
                    finishHost()
                }
            }
        }
    }

    /** Asks whether BestSign is to be reset; the answer comes back to onActivityResult under dialogId. */
    private fun showDialog(dialogId: Int) {
        GeneralPurposeDialog2.newBuilder().apply {
            titleRes = R.string.bs_reset_title
            messageRes = R.string.bs_reset_text_warning
            addButtonWithCode(R.id.button_okay, R.string.dialog_text_ok)
            addButtonWithCode(R.id.button_cancel, R.string.cancel)
            requestCode = dialogId
        }.showWithTag(parentFragmentManager, "reset_dlg")
    }

    companion object {
        const val DIALOG_RESET_BESTSIGN = 2613

        fun start(activity: Activity, showBestSignReset: Boolean, startedFromLogin: Boolean) {
            val intent = SingleFragmentHostNoTitleActivity.createIntent(activity, PostalStatusFragment::class.java, Bundle().apply {
                putBoolean("SHOW_BS_RESET_BUTTON", showBestSignReset)
                putBoolean("STARTED_FROM_LOGIN", startedFromLogin)
            })
            // The calling activity gets this screen's result under request code 2614.
            activity.startActivityForResult(intent, 2614)
        }
    }
}
