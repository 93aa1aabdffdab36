package unnamed

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File

/**
 * The data export screen's model: busy while the CSV file is written, then the written file for sharing.
 */
class DataExportViewModel : BaseViewModel() {
    @JvmField
    val busy = MutableLiveData<Boolean>()

    @JvmField
    val activityEvents = MutableLiveData<File>()

    fun export(exportUseCase: DataExportUseCase): Job = launch {
        DataExportTriggerCoroutine(this@DataExportViewModel, exportUseCase)()
    }
}
