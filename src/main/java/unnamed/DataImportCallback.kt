package unnamed

import de.welnezo.finanzassistent.services.DataImportService

/** A screen of the BestSign registration that has the import service load the user's authorization devices again. */
interface DataImportCallback

/**
 * After an activation that failed for another reason than a wrong TAN, the devices are loaded from the server again,
 * which brings the registration's state up to date; the screen stays open for another try.
 */
fun reconnectDevice(screen: DataImportCallback) {
    DataImportService.startAuthorizationDeviceRefresh()
}
