package unnamed

class DashboardRefreshTask(private val viewModel: DashboardViewModel) {

    /**
     * Session is fetched and posted before settings; a failing session fetch skips both.
     */
    suspend fun run() {
        val eventTracker = EventTracker.getInstance()

        eventTracker.trackSimpleEvent("Refresh")

        viewModel.sessionState.postValue(viewModel.repository.value.fetchSession())
        viewModel.settingsState.postValue(viewModel.repository.value.fetchSettings())
    }
}
