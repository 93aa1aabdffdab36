package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.rx2.awaitFirst

private suspend fun GammaPushWorkFlow.makeRequest(forced: Boolean) {
    val accountRepository by lazy(GammaPushSessionLookup)
    // Throws before the FenbeVex check when no user is logged in.
    val userName = requireNotNull(accountRepository.currentUser)
    val fenbevexId = fenbeVexRepository.currentFenbeVexId

    Logger2.u(tag, "makeRequest ( $forced )")

    // Without a FenbeVex ID no request is sent and lastInAppFenbeVexId keeps its old value.
    if (fenbevexId.isEmpty()) {
        Logger2.u(tag, "No Fenbevex ID present")
        return
    }

    lastInAppFenbeVexId = fenbevexId

    Logger2.u(tag, "SID:  ( $fenbevexId )")

    val pushService by lazy(GammaPushServiceLookup)

    delay(1000)
    pushService.createSessionRequest(userName, forced, fenbevexId)
        .observe().awaitFirst().a()
}
