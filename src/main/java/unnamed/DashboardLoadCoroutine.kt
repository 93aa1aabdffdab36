package unnamed

class DashboardLoadCoroutine (private val viewModel: DashboardViewModel){
    suspend operator fun invoke(){
        // postValue may run off the main thread; observers get values later, on it.
        viewModel.isLoading.postValue(true)
        viewModel.sessionState.postValue(viewModel.repository.value.fetchSettings())
        viewModel.loadAndPublish()
    }
}
