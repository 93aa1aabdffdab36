/*
 * Counts users of a dispatcher loop and runs tasks from a ring that is created lazily. An
 * unconfined use adds 2^32 to useCount and any other use adds 1, so both kinds share one Long. A
 * plain increment marks shutdown as requested, and shutdown runs once the count falls to zero or
 * below.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

internal abstract class EventLoop : CoroutineDispatcher() {

    var useCount = 0L
    var shutdownRequested = false
    var taskQueue: ObjectRing<QueuedTask<*>>? = null

    open fun processNextTaskDelay(): Long =
        if (processNextTask()) 0 else Long.MAX_VALUE

    val isUnconfinedLoopActive: Boolean
        get() = useCount >= unconfinedDelta(true)

    fun unconfinedDelta(unconfined: Boolean) =
        if (unconfined) 1L shl 32 else 1L

    fun incrementUseCount(unconfined: Boolean = false) {
        useCount += unconfinedDelta(unconfined)
        if (!unconfined) shutdownRequested = true
    }

    fun processNextTask(): Boolean =
        taskQueue?.removeFirstOrNull()?.run() != null

    fun decrementUseCount(unconfined: Boolean = false) {
        useCount -= unconfinedDelta(unconfined)
        if (useCount > 0) return
        if (shutdownRequested) shutdown()
    }

    open fun shutdown() {}

    companion object {
        const val NO_DELAY = 0
    }

    fun enqueue(task: QueuedTask<*>) {
        val queue = taskQueue ?: ObjectRing<QueuedTask<*>>().also { taskQueue = it }
        queue.addLast(task)
    }
}
