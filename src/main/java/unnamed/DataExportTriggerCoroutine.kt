package unnamed

class DataExportTriggerCoroutine(private val viewModel: DataExportVM, private val exportUseCase: DataExportUseCase){
    suspend operator fun invoke() {
        // The result is posted before the loading flag is cleared.
        viewModel.savedFlow.postValue(exportUseCase.execute())
        viewModel.isLoading.postValue(false)
    }
}
