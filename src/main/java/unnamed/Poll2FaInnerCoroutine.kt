/*
 * Builds an AccountHistoryRequest from the stored session id and token, executes it, returns its
 * result.
 */
package unnamed

import de.welnezo.finanzassistent.core.App

suspend fun poll2FaInnerCoroutine(viewModel: ScaLoginViewModel, token: String): Any? {
    val aInboxCallPoll =
        viewModel.loginApi.AccountHistoryRequest(App.get(AccountImportState::class.java).sessionId(), token)
    return aInboxCallPoll.execute()
}
