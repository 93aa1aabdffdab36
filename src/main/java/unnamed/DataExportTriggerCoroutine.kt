/*
 * Posts the CSV export result as an activity event, then clears the busy flag after the export
 * returns.
 */
package unnamed

class DataExportTriggerCoroutine(private val viewModel: DataExportViewModel, private val exportUseCase: DataExportUseCase){
    suspend operator fun invoke() {
        viewModel.activityEvents.postValue(exportUseCase.exportDataInCsvFile())
        viewModel.busy.postValue(false)
    }
}
