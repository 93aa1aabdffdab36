@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.unboxState
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Schedules the cancellation of [coroutine] after its time and starts [block] in it without dispatching.
 * Returns [COROUTINE_SUSPENDED] while the block has not completed yet.
 */
public fun <U, T : U> setupTimeout(
    coroutine: TimeoutCoroutine<U, in T>,
    block: suspend CoroutineScope.() -> T,
): Any? {
    // The timeout is scheduled before the block starts, so it also covers a block that never
    // suspends.
    val handle = coroutine.uCont.context.delay.invokeOnTimeout(coroutine.time, coroutine, coroutine.context)
    // Disposes the scheduled timeout once the coroutine completes, so it cannot fire afterwards.
    (coroutine as Job).invokeOnCompletion { handle.dispose() }
    var result: Any? = try {
        // Runs the block on the caller's thread without dispatching; a synchronous throw becomes
        // an exceptional result.
        block.startCoroutineUninterceptedOrReturn(coroutine, coroutine)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = (coroutine as JobSupport).makeCompletingOnce(result)
    // Children are still running, so the result is delivered later through the continuation.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val cause = state.cause
        // Only the timeout of this very coroutine is not rethrown
        if (cause !is TimeoutCancellationException || cause.coroutine !== coroutine) throw cause
        // If this timeout fired but the block itself failed, the block's own error is thrown;
        // otherwise the block's result is returned.
        if (result is CompletedExceptionally) throw result.cause
    } else {
        result = state.unboxState()
    }
    return result
}

/**
 * Runs [block] in a coroutine that is cancelled after [timeMillis] milliseconds.
 * Returns `null` when this timeout expired, and at once when [timeMillis] is not positive.
 */
public suspend fun <T> withTimeoutOrNull(timeMillis: Long, block: suspend CoroutineScope.() -> T): T? {
    if (timeMillis <= 0L) return null
    // Kept so this call's timeout can be told apart by identity from an outer one.
    var coroutine: TimeoutCoroutine<T?, T?>? = null
    try {
        return suspendCoroutineUninterceptedOrReturn { uCont ->
            setupTimeout(TimeoutCoroutine<T?, T?>(timeMillis, uCont).also { coroutine = it }, block)
        }
    } catch (e: TimeoutCancellationException) {
        // Return null if it's our exception, otherwise propagate it upstream (e.g. in case of nested withTimeouts)
        if (e.coroutine === coroutine) {
            return null
        }
        throw e
    }
}
