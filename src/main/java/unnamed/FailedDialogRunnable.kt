package unnamed

import de.welnezo.finanzassistent.features.bestsign.inapp.BestSignViewNavigation

/** Shows the BestSign failure dialog later, once its host can take it. */
class FailedDialogRunnable(
    private val navigation: BestSignViewNavigation,
    private val messageRes: Int,
    private val titleRes: Int
) : Runnable {
    override fun run() {
        BestSignViewNavigation.showFailedDialog(titleRes, messageRes, navigation)
    }
}
