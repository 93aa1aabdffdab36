package unnamed

import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager

private suspend fun BestSignWorkFlow.processAuthDevices(
    jsonBestSignAuthDevicesOptional: a31<BestSignAuthDevicesWrapper>,
    fenbeVexServiceManager: FenbeVexServiceManager
) {
    // Delegates the unwrapped device list with both boolean flags off, in ScreenState.ModeTwo.
    processAuthDevicesForRegistrations(
        jsonBestSignAuthDevicesOptional.a(),
        fenbeVexServiceManager,
        false,
        false,
        ScreenState.ModeTwo
    )
}
