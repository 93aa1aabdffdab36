/*
 * Cancels the BestSign process with the enabled flag, then syncs auth devices once that returns.
 */
package unnamed

class BestSignPublicStateCoroutine(private val workFlow: BestSignWorkFlow, private val enabled: Boolean) {
    suspend operator fun invoke() {
        workFlow.cancelBestSignProcess(enabled)
        workFlow.syncAuthDevices()
    }


}
