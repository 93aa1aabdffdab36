package unnamed

import de.welnezo.finanzassistent.core.App
import kotlinx.coroutines.launch

internal class GoodbyeViewModel : BaseViewModel() {

    /**
     * Each new view model starts a sync in its own scope and logs the shown event once.
     */
    init {
        val syncTask = App.e(SyncTask::class.java)
        launch {
            syncTask.syncSuspend()
        }
        EventTracker.getInstance().trackEvent("migration-screen-shown", "type=goodbye")
    }

    override fun onClose() {
        super.onClose()
        EventTracker.getInstance().trackEvent("migration-screen-close", "type=goodbye")
    }
}
