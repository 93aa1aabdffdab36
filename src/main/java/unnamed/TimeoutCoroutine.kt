@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlin.coroutines.Continuation

/**
 * The coroutine that [withTimeoutOrNull] runs its block in: when its [time] in milliseconds has
 * passed, [run] cancels it with a [TimeoutCancellationException] that names this coroutine.
 */
class TimeoutCoroutine<U, in T : U>(@JvmField val time: Long, uCont: Continuation<U>) :
    ScopeCoroutine<T>(uCont.context, uCont), Runnable {

    override fun run() {
        cancelCoroutine(TimeoutCancellationException(time, context.delay, this))
    }
}
