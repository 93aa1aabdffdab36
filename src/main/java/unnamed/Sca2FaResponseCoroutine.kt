/*
 * Sends an AccountDetailsRequest built from the stored session id and the BestSign identifier,
 * returning whatever execute yields.
 */
package unnamed

import de.welnezo.finanzassistent.core.App
import de.welnezo.finanzassistent.model.BestSign

suspend fun sca2FaResponseCoroutine(viewModel: ScaLoginViewModel, bestSign: BestSign): Any? {
    val aInboxCallPoll =
        viewModel.loginApi.AccountDetailsRequest(App.get(AccountImportState::class.java).sessionId(), bestSign.identifier)
    return aInboxCallPoll.execute()
}
