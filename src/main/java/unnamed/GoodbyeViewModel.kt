/*
 * Starts a background sync when created and logs tracking events when the goodbye migration screen
 * is shown and closed.
 */
package unnamed

import de.welnezo.finanzassistent.core.App
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class GoodbyeViewModel : BaseViewModel() {

    init {
        val syncTask = App.get(SyncTask::class.java)
        launch {
            // Bridges the callback-style sync into the coroutine; its result is discarded.
            suspendCoroutineUninterceptedOrReturn<UnitValue> { syncTask.syncSuspend(it) }
        }
        EventTracker.getInstance().trackEvent("migration-screen-shown", "type=goodbye")
    }

    override fun onClose() {
        super.onClose()
        EventTracker.getInstance().trackEvent("migration-screen-close", "type=goodbye")
    }
}
