/*
 * Sets the loading flag, posts the repository's dashboard feed as the session state, then runs
 * loadAndPublish.
 */
package unnamed

class DashboardLoadCoroutine (private val viewModel: SessionViewModel){
    suspend operator fun invoke(){
        viewModel.isLoading.postValue(true)
        viewModel.sessionState.postValue(viewModel.repository.value.getDashboardFeed())
        viewModel.loadAndPublish()
    }
}
