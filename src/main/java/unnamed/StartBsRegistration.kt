/*
 * Runs one registration attempt from the values the view model holds, first checking that PIN
 * login is required, then requesting registration info, polling its status once a second while the
 * server reports it as running, and finally calling activation. After each step the current
 * registration info is stored in the workflow object, so later steps and cleanUp see the newest
 * value. Progress and results go out only through posts to the view model's registrationState and
 * isLoading. Known server error codes become specific states, and any other failure is rethrown.
 */
package unnamed

import com.fenbevex.bestsignswtoken.AppConstants
import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * The three requireNotNull calls run before the try block, so a missing user name, method or user
 * id throws to the caller without any state being posted.
 */
suspend fun CoroutineScope.startBsRegistration(viewModel: BestSignSetupViewModel, registrationId: String) {
    val userName = requireNotNull(viewModel.userName.value).trim()
    val regDeviceData = requireNotNull(viewModel.selectedMethod.value)
    val accountId = requireNotNull(viewModel.accountProvider.userId())
    lateinit var bsRegInfo: String

    // A false result posts PinRequired and returns before the enrolled flag, enrollment state or
    // loading flag is touched.
    val isPinRequired = getAccountService(viewModel).requirePinLogin()
    if (!isPinRequired) {
        viewModel.registrationState.postValue(AnimatableValue(status = RegistrationState.PinRequired))
        return
    }

    viewModel.registrationState.postValue(AnimatableValue(status= RegistrationState.Starting))

    getBestSignWorkFlow(viewModel).setEnrolled(false)

    FenbeVexServiceManager.getInstance().setEnrollmentState(true, SwitchCallback.ENROLLMENT_LOGGER)

    // Every exit from the try block clears this flag again, either on success or as the first step
    // of the catch block.
    viewModel.isLoading.postValue(true)

    try {
        var pollResponse: BestSignStatus

        val registerResponse = withContext(Dispatchers.IO) {
            getAccountService(viewModel).SecurityListRequest(accountId, registrationId, userName).observe().awaitValue()
                .get()
        }
        // A null info throws an IllegalArgumentException with no cause, so the catch block finds
        // no AmountParseException and wraps it in a RuntimeException.
        val info = registerResponse.getInfo() ?: throw IllegalArgumentException("Required value was null.")
        bsRegInfo = info
        getBestSignWorkFlow(viewModel).setRegInfo(bsRegInfo)

        if (this.isActive) {
            pollResponse = withContext(Dispatchers.IO) {
                getAccountService(viewModel).ProductListRequest(accountId, bsRegInfo).observe().awaitValue().get()
            }
            // poll while the server still reports the registration as running
            while (pollResponse.getState() == "running") {
                Logger2.log("BestSignSetupFragment", "Polling /registerstatus : " + pollResponse.getState())
                delay(1000)
                if (!this.isActive) {
                    break
                }
                pollResponse = withContext(Dispatchers.IO) {
                    getAccountService(viewModel).ProductListRequest(accountId, bsRegInfo).observe().awaitValue()
                        .get()
                }
            }
            // a still running state here means polling stopped because the scope is no longer active
            if (pollResponse.getState() != "running") {
                if (pollResponse.getState() != "success") {
                    // Any final state other than success, for example failed, ends here with code
                    // 5000. The catch block maps that code to cleanUp followed by Timeout.
                    throw AmountParseException("5000", "Polling erred")
                }
                val pollInfo = pollResponse.getInfo() ?: throw IllegalArgumentException("Required value was null.")
                bsRegInfo = pollInfo
                getBestSignWorkFlow(viewModel).setRegInfo(bsRegInfo)
                Logger2.log("BestSignSetupFragment", "Polling /registerstatus : " + pollResponse.getState())
            }
        }
        val activateResponse = withContext(Dispatchers.IO) {
            getAccountService(viewModel).BankLookupRequest(
                accountId,
                bsRegInfo, regDeviceData.authId, regDeviceData.authorizationMethod
            ).observe().awaitValue().get()
        }
        Logger2.log("BestSignSetupFragment", "/activate : " + activateResponse.status)
        val activateInfo = activateResponse.getInfo() ?: throw IllegalArgumentException("Required value was null.")
        val deviceId = activateResponse.getDeviceId() ?: throw IllegalArgumentException("Required value was null.")
        // Only the exact string postal takes the postal path, and every other method value starts
        // device activation. The device path posts its state before starting, while the postal
        // path posts it afterwards.
        if (regDeviceData.authorizationMethod != "postal")
        {
            viewModel.registrationState.postValue(AnimatableValue(status = RegistrationState.DeviceRegistration))
            getBestSignWorkFlow(viewModel).startDeviceActivation(activateInfo, regDeviceData.name, userName)
        }
        else
        {
            getBestSignWorkFlow(viewModel).startPostalActivation(activateInfo, deviceId, userName)
            viewModel.registrationState.postValue(AnimatableValue(RegistrationState.PostalRegistration))
        }
        viewModel.isLoading.postValue(false)
        return
    } catch (ex: Exception) {
        val logLevel = AppConstants.logLevel
        viewModel.isLoading.postValue(false)
        // The check looks at the exception and then one level of cause, so an AmountParseException
        // wrapped once by the request calls is still mapped. Deeper nesting falls through to the
        // rethrow.
        val error = if (ex is AmountParseException) ex else ex.cause
        if (error is AmountParseException) {
            // A null error message becomes an empty string, so every error state gets a non-null
            // message.
            val exceptionMessage = error.errorMessage ?: ""
            when (error.code) {
                "9111" -> viewModel.registrationState.postValue(AnimatableValue(RegistrationState.Error9111(exceptionMessage)))
                "9112" -> viewModel.registrationState.postValue(AnimatableValue(RegistrationState.Error9112(exceptionMessage)))
                "9113" -> viewModel.registrationState.postValue(AnimatableValue(RegistrationState.Error9113(exceptionMessage)))
                "9115" -> viewModel.registrationState.postValue(AnimatableValue(RegistrationState.Error9115(exceptionMessage)))
                "9120" -> viewModel.registrationState.postValue(AnimatableValue(RegistrationState.Error9120(exceptionMessage)))
                "9121" -> viewModel.registrationState.postValue(AnimatableValue(RegistrationState.Error9121(exceptionMessage)))
                "9110" -> viewModel.registrationState.postValue(AnimatableValue(RegistrationState.Error9110(exceptionMessage)))
                "1006", "2342", "2352", "2355", "2356" -> {
                    // Only these codes and 5000 call cleanUp before posting their state. The 91xx
                    // codes and unlisted codes post a state without cleanup.
                    getBestSignWorkFlow(viewModel).cleanUp()
                    viewModel.registrationState.postValue(AnimatableValue(RegistrationState.UnknownError(exceptionMessage)))
                }
                "5000" -> {
                    getBestSignWorkFlow(viewModel).cleanUp()
                    viewModel.registrationState.postValue(AnimatableValue(RegistrationState.Timeout))
                }
                else -> viewModel.registrationState.postValue(AnimatableValue(RegistrationState.ServerError(exceptionMessage)))
            }
        } else {
            // CancellationException is passed on unchanged so that coroutine cancellation still
            // propagates, while every other exception is wrapped with the original kept as its
            // cause.
            throw if (ex is CancellationException) ex else RuntimeException(ex)
        }
    }
}
