/*
 * Cancels the workflow's BestSign process and returns nothing.
 */
package unnamed

suspend fun BestSignWorkFlow.mapExceptionToEvent() {
    cancelBestSignProcess()
}
