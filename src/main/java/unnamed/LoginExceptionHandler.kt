/*
 * Coroutine exception handler bound to one ScaLoginViewModel: an uncaught failure clears
 * isWorking, is passed to App.logError, then reaches observers as UncaughtError with empty text
 * rather than the exception's message.
 */
package unnamed

import de.welnezo.finanzassistent.core.App
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class LoginExceptionHandler(key: CoroutineExceptionHandler.Key, private val viewModel: ScaLoginViewModel) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, e: Throwable) {
        viewModel.isWorking.value = false
        LogConfig.level
        App.logError(e)
        viewModel.loginStatus
            .postValue(LoginUiState.UncaughtError(""))
    }
}
