package unnamed

/**
 * This only awaits checkConnectivity and returns Unit, so no connectivity result reaches the
 * caller.
 */
suspend fun NetworkManager.isConnected() {
    checkConnectivity()
}
