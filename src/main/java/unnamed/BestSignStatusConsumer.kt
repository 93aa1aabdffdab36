package unnamed

import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager
import kotlinx.coroutines.launch

/**
 * Takes the user's authorization devices loaded for the settings' BestSign row: the row stops loading and the
 * work flow decides where the entry leads (an empty answer counts as no devices).
 */
class BestSignStatusConsumer(
    private val fragment: SettingsFragment,
    private val workFlow: BestSignWorkFlow,
    private val fenbeVexServiceManager: FenbeVexServiceManager,
    private val kind: Int
) : ThrowingConsumer2<Optional<BestSignAuthDevicesWrapper>> {

    override fun accept(devices: Optional<BestSignAuthDevicesWrapper>) {
        fragment.setLoadingState(fragment.bestsignView, fragment.bestsignProgress, false, true)
        val wrapper = if (devices.isPresent) devices.get() else BestSignAuthDevicesWrapper(null)
        workFlow.launch {
            workFlow.processAuthDevicesForRegistrations(wrapper, fenbeVexServiceManager, false, false, ScreenState.ModeTwo.INSTANCE)
        }
    }
}
