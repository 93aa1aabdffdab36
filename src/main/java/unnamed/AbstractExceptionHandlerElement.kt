package unnamed

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Base of a coroutine context element. [ExceptionHandler.Key] stands for the coroutine library's
 * handler key, so the library finds the handler in a context.
 */
abstract class AbstractExceptionHandlerElement(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(if (key === ExceptionHandler.Key) CoroutineExceptionHandler else key)
