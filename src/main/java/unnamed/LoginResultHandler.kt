/*
 * Turns the outcome of an mTAN login step into a DeviceStatus and then publishes it to the view
 * model. apply() configures the in-app signing workflow on success, or maps the error code of an
 * AmountParseException to an error, disconnect or info status. accept() then clears the running
 * flag and posts the status as a new event.
 */
package unnamed

import de.welnezo.finanzassistent.core.App
import kotlinx.coroutines.launch

class LoginResultHandler(private val viewModel: MTanApprovalViewModel): ThrowingFunction<Result<LegitimateState>, DeviceStatus>,
    ThrowingConsumer2<DeviceStatus> {

    override fun apply(result: Result<LegitimateState>): DeviceStatus {
        val bestSignWorkFlow = App.getComponent(BestSignWorkFlow::class.java)
        // A null exception means the login step succeeded; any other result goes through the error
        // branch.
        val exceptionOrNull = Result.exceptionOrNull(result.value)

        if (exceptionOrNull == null) {
            val state = result.value as? LegitimateState

            if (state != null) {
                bestSignWorkFlow.setInAppIdentifier(state.bsIdentifier)
                bestSignWorkFlow.selectInAppBestSign()
                bestSignWorkFlow.setRegInfo(state.info)
            }

            val inAppBestSignName = bestSignWorkFlow.inAppBestSignName

            return DeviceStatus.DeviceSelected(inAppBestSignName)

        } else {

            // The current error message is recorded as seen before the new error is classified.
            viewModel.seenMessages.add(viewModel.errorMessage.value as String)

            val asException = exceptionOrNull as? AmountParseException
            val communicationException =              exceptionOrNull.cause as? AmountParseException

            // The exception itself is checked first and its cause second; if neither is an
            // AmountParseException, the method falls through to Searching.
            val exception = asException ?: communicationException

            if (exception != null) {

                // As a data class, CodeChecker compares by code, so the when branches below match
                // on the string value of the code.
                data class CodeChecker(
                    val code: String?,
                )


                when (CodeChecker(exception.code)) {
                    CodeChecker("1006") -> {

                        val mbsMessage = exception.errorMessage as String
                        // A wrong-mTAN error (code "1006") increases the stored failure count by
                        // one on each occurrence.
                        bestSignWorkFlow.wrongMTanTriesPref += 1
                        return DeviceStatus.ErrorState(mbsMessage)
                    }

                    CodeChecker("2") -> {
                        // The event mapping runs in the view model's coroutine, and Disconnected
                        // is returned without waiting for it.
                        viewModel.launch {
                            bestSignWorkFlow.mapExceptionToEvent()
                        }
                        return DeviceStatus.Disconnected.INSTANCE
                    }

                    else -> {
                        val mbsMessage = exception.errorMessage as String
                        return DeviceStatus.InfoState(mbsMessage)
                    }
                }
            }
        }

        return DeviceStatus.Searching.INSTANCE
    }

    /**
     * The running flag is cleared before the status event is posted.
     */
    override fun accept(status: DeviceStatus) {
        viewModel.isRunning.postValue(false)
        viewModel.mtanEvents.postValue(AnimatableValue(status))
    }
}
