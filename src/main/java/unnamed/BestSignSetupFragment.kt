package unnamed

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputLayout
import de.welnezo.finanzassistent.R
import de.welnezo.finanzassistent.core.BaseFragment

/**
 * Registers this app as a BestSign device: the client id, the security method that confirms it
 * (an mTAN phone or a letter) and the button that starts it. A device registration ends with
 * result 110011, a postal one with 110012 (see SettingsFragment).
 */
class BestSignSetupFragment : BaseFragment() {

    companion object {
        const val RESULT_DEVICE_REGISTRATION = 110011
        const val RESULT_POSTAL_REGISTRATION = 110012
    }

    lateinit var vm: BestSignSetupViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutResId = R.layout.fragment_bestsign_setup
        vm = ViewModelProviders.of(this).get(BestSignSetupViewModel::class.java)
        if (vm.methods.value == null) {
            vm.loadSecurityMethods(
                getString(R.string.bestsign_setup_postal),
                getString(R.string.bestsign_setup_postal_description),
                getString(R.string.bestsign_setup_mtan_description)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val clientIdLayout = findTypedViewInRoot<TextInputLayout>(R.id.bestsign_setup_client_id_layout)
        val clientId = findTypedViewInRoot<EditText>(R.id.bestsign_setup_client_id)
        val selectedMethod = findTypedViewInRoot<TextView>(R.id.bestsign_setup_method)
        val methodList = findTypedViewInRoot<ListView>(R.id.bestsign_setup_methods)
        val adapter = SecurityMethodAdapter { method ->
            vm.selectedMethod.value = method
            methodList.visibility = View.GONE
        }
        methodList.adapter = adapter
        selectedMethod.setOnClickListener(ClickHandler(methodList, this, 0))
        clientId.setOnClickListener(DispatchingClickListener(methodList, 0))
        clientId.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                vm.userName.value = s.toString()
            }
        })
        findTypedViewInRoot<Button>(R.id.bestsign_setup_start).setOnClickListener {
            hideKeyboardAndRefresh()
            vm.startRegistration()
        }

        val owner = lifecycleHolder
        vm.isLoading.observe(owner, ViewUpdater(this, 0))
        vm.userNameEnabled.observe(owner, ViewUpdater(clientId, 1))
        vm.selectedMethod.observe(owner, ViewUpdater(selectedMethod, 2))
        vm.methods.observe(owner, ViewUpdater(adapter, 3))
        vm.userName.observe(owner, ValueConsumer(clientId, clientIdLayout, this, 0))
        vm.registrationState.observe(owner, Observer { event ->
            event?.getContentIfNotHandled()?.let { showRegistrationState(it) }
        })
    }

    /** Ends the screen once the server took the registration; otherwise tells why it failed. */
    fun showRegistrationState(state: RegistrationState.Update) {
        when {
            state === RegistrationState.Starting -> Unit
            state === RegistrationState.DeviceRegistration -> {
                deliverResult(RESULT_DEVICE_REGISTRATION, null)
                finishHost()
            }
            state === RegistrationState.PostalRegistration -> {
                deliverResult(RESULT_POSTAL_REGISTRATION, null)
                finishHost()
            }
            state === RegistrationState.PinRequired ->
                showFailedDialog(R.string.bestsign_setup_unavailable_title, getString(R.string.bestsign_setup_internet_error))
            else -> showFailedDialog(
                R.string.registration_failed_title,
                state.message?.takeIf { it.isNotBlank() } ?: getString(R.string.bestsign_setup_unavailable_error)
            )
        }
    }

    private fun showFailedDialog(title: Int, text: String) {
        GeneralPurposeDialog2.newBuilder().apply {
            titleRes = title
            message = text
            addButton(R.string.str_back)
            redesign = true
        }.build().show(parentFragmentManager, "Failed_dlg")
    }
}
