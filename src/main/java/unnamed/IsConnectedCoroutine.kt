package unnamed

/**
 * This only awaits updateStatus and returns Unit, so no connectivity result reaches the caller.
 */
suspend fun NetworkManager.isConnected() {
    updateStatus()
}
