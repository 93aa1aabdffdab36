/*
 * Waits until DataImportService holds a task for the given id, rechecking every 100 ms, and
 * returns it; while none appears it loops until the coroutine is cancelled.
 */
package unnamed

import de.welnezo.finanzassistent.services.DataImportService
import de.welnezo.finanzassistent.services.ImportTask
import kotlinx.coroutines.delay

suspend fun startDataImportPollCoroutine(dataImportRequestId: Int): ImportTask? {
    var cacheTask: ImportTask?
    while (true) {
        cacheTask = DataImportService.getTask(dataImportRequestId)
        if (cacheTask == null) {
            delay(100L)
        } else {
            return cacheTask
        }
    }
}
