package unnamed

class DashboardRefreshTask(private val viewModel: SessionViewModel) {

    /**
     * The feed is fetched and posted before the accounts; a failing feed fetch skips both.
     */
    suspend fun run() {
        val eventTracker = EventTracker.getInstance()

        eventTracker.trackSimpleEvent("Refresh")

        viewModel.sessionState.postValue(viewModel.repository.value.getDashboardFeed())
        viewModel.resultState.postValue(viewModel.repository.value.refreshAccounts())
    }
}
