package de.welnezo.finanzassistent.features.login.sca.selection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.welnezo.finanzassistent.R
import de.welnezo.finanzassistent.core.App
import de.welnezo.finanzassistent.model.BestSign
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AccountImportState
import unnamed.BaseActivity
import unnamed.BestSignDevice
import unnamed.BestsignAdapter
import unnamed.DeviceItemBase
import unnamed.LoginSessionManager2
import unnamed.MessageType
import unnamed.MutableLiveValue
import unnamed.ScaDeviceClickListener
import unnamed.ScaLoginViewModel
import unnamed.UnitValue
import unnamed.ViewStateObserver

/**
 * Lists the user's BestSign devices (bestsign/authorizationdevicelist) for a choice; finishes with
 * 1000 to go on with the chosen device (handed to the login as its loginDevice), 3000 to approve
 * later, and the mode's code as ARG_MODE_KEY.
 */
class ScaDeviceSelectionActivity : BaseActivity() {
  lateinit var viewModel: ScaDeviceSelectionModel

  class ScaDeviceSelectionModel(val inApp: Boolean) : CoroutineScope by MainScope() {
    val devices = MutableLiveValue<List<DeviceItemBase>>()
    val registrationEnabled = MutableLiveValue(false)
    val result = MutableLiveValue<Int>()
    var confirmedIdentifier: String? = null
    var selectedIdentifier: String? = null
    private var found: List<BestSignDevice> = emptyList()

    suspend fun refreshDevices() {
      val user = App.get(AccountImportState::class.java).getUserId() ?: return
      val manager = App.get(LoginSessionManager2::class.java)
      found = withContext(Dispatchers.IO) {
        manager.SyncBoxFetch(user).execute().authorizationDevices?.bestSignDevices.orEmpty()
      }
      if (confirmedIdentifier == null) confirmedIdentifier = found.firstOrNull { it.isGueltig }?.identifier
      if (selectedIdentifier == null) selectedIdentifier = confirmedIdentifier
      devices.value = found.map { DeviceItemBase.DeviceItem(it.bezeichnung, it.identifier == selectedIdentifier, inApp) }
    }

    fun select(position: Int) {
      selectedIdentifier = found.getOrNull(position)?.identifier
      launch { itemClicked() }
    }

    fun onPrimaryAction() {
      App.get(ScaLoginViewModel::class.java).loginDevice = found.firstOrNull { it.identifier == selectedIdentifier }
          ?.let { BestSign(null, it.bezeichnung, null, null, it.identifier, null) }
      result.value = 1000
    }

    fun onSecondaryAction(waiting: Boolean) {
      result.value = if (waiting) 3000 else Activity.RESULT_CANCELED
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_sca_device_selection)
    val mode = MessageType.valueOf(intent.getStringExtra(ARG_MODE_KEY) ?: MessageType.INITIAL.name)
    viewModel = ScaDeviceSelectionModelProvider(intent.getBooleanExtra(ARG_IN_APP, false)).invoke()
    val adapter = BestsignAdapter(layoutInflater, viewModel.inApp) { position: Int ->
      viewModel.select(position)
      UnitValue.INSTANCE
    }
    findViewById<RecyclerView>(R.id.sca_device_list)!!.also {
      it.layoutManager = LinearLayoutManager(this)
      it.adapter = adapter
    }
    viewModel.devices.observe(this, ViewStateObserver(this, adapter, 5))
    findViewById<View>(R.id.sca_device_primary)!!.setOnClickListener(ScaDeviceClickListener(this, 0))
    findViewById<View>(R.id.sca_device_secondary)!!.setOnClickListener(ScaDeviceClickListener(this, 1))
    viewModel.result.observe(this) { code ->
      setResult(code, Intent().putExtra(ARG_MODE_KEY, mode.code))
      finish()
    }
    viewModel.launch { viewModel.refreshDevices() }
  }

  companion object {
    const val ARG_MODE_KEY = "ARG_MODE_KEY"
    const val ARG_IN_APP = "ARG_IN_APP"

    fun launch(activity: Activity, mode: MessageType, requestCode: Int, inApp: Boolean) {
      val intent = Intent(activity, ScaDeviceSelectionActivity::class.java)
          .putExtra(ARG_MODE_KEY, mode.name)
          .putExtra(ARG_IN_APP, inApp)
      activity.startActivityForResult(intent, requestCode)
    }
  }
}
