/*
 * Unwraps the auth-devices wrapper and hands it to processAuthDevicesForRegistrations with both
 * flags false and ScreenState.ModeTwo as the screen state.
 */
package unnamed

import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager

private suspend fun BestSignWorkFlow.processAuthDevices(
    jsonBestSignAuthDevicesOptional: Optional<BestSignAuthDevicesWrapper>,
    fenbeVexServiceManager: FenbeVexServiceManager
) {
    processAuthDevicesForRegistrations(
        jsonBestSignAuthDevicesOptional.get(),
        fenbeVexServiceManager,
        false,
        false,
        ScreenState.ModeTwo.INSTANCE
    )
}
