package unnamed

import java.io.File

/** Writes the user's bookings to a CSV file and hands the file back. */
interface DataExportUseCase {
    suspend fun exportDataInCsvFile(): File
}
