package unnamed

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import de.welnezo.finanzassistent.core.App
import de.welnezo.finanzassistent.model.MTanDao
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The state of the BestSign setup screen: the client id, the security methods to choose from, the
 * chosen one, whether a registration runs and how it ended.
 */
class BestSignSetupViewModel : ViewModel() {
    val accountService: LoginSessionManager2 = App.get(LoginSessionManager2::class.java)
    val bestSignWorkFlow: BestSignWorkFlow = App.get(BestSignWorkFlow::class.java)
    val accountProvider: AccountRepository = App.get(AccountRepository::class.java)
    private val scope = MainScope()

    val userName = MutableLiveData("")
    val methods = MutableLiveData<List<SecurityMethod>>()
    val selectedMethod = MutableLiveData<SecurityMethod>()
    val isLoading = MutableLiveData(false)
    /** The client id can be edited while no registration runs. */
    val userNameEnabled: LiveData<Boolean> = Transformations.map(isLoading) { it != true }
    val registrationState = MutableLiveData<AnimatableValue<RegistrationState.Update>>()

    /** The name this device registers under. */
    var deviceName = ""
        private set

    fun setSearchInput(name: String) {
        deviceName = name
    }

    /** Lists the user's mTAN phones and the postal route, and names the device after its model. */
    fun loadSecurityMethods(postalName: String, postalDescription: String, mTanDescription: String): Job =
        scope.launch {
            loadSecurityMethodList(
                postalName, postalDescription, this@BestSignSetupViewModel, Build.MODEL,
                App.get(MTanDao::class.java), mTanDescription
            )
        }

    fun startRegistration(): Job = scope.launch { startBsRegistration(this@BestSignSetupViewModel, deviceName) }

    override fun onCleared() {
        scope.cancel()
    }
}

fun getAccountService(viewModel: BestSignSetupViewModel) = viewModel.accountService

fun getBestSignWorkFlow(viewModel: BestSignSetupViewModel) = viewModel.bestSignWorkFlow
