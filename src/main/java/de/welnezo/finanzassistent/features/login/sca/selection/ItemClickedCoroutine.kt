package de.welnezo.finanzassistent.features.login.sca.selection

/**
 * Refreshes the devices, then enables registration when the confirmed and the selected identifier differ.
 */
internal suspend fun ScaDeviceSelectionActivity.ScaDeviceSelectionModel.itemClicked() {
    refreshDevices()
    // Registration stays disabled while the selected identifier equals the confirmed one.
    registrationEnabled.postValue(confirmedIdentifier != selectedIdentifier)
}
