/*
 * Builds an AccountBalanceRequest from the stored session id and token; pollScaLoginCoroutine runs
 * this on Dispatchers.IO.
 */
package unnamed

import de.welnezo.finanzassistent.core.App

suspend fun pollScaLoginInnerCoroutine(viewModel: ScaLoginViewModel, token: String): Any? {
    val aInboxCallPoll =
        viewModel.loginApi.AccountBalanceRequest(App.get(AccountImportState::class.java).sessionId(), token)
    return aInboxCallPoll.execute()
}
