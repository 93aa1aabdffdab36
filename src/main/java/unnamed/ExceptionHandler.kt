package unnamed

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.CoroutineContext

/**
 * The coroutine exception handler under the name the app's files use. Elements made with [Key]
 * through [AbstractExceptionHandlerElement] are filed under the coroutine library's own key, so a
 * scope that holds one hands its uncaught failures to [handleException].
 */
interface ExceptionHandler : CoroutineExceptionHandler {

    object Key : CoroutineContext.Key<ExceptionHandler>

    companion object {
        const val KEY_INDEX = 0
    }
}
