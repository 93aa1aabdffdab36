package unnamed

import kotlinx.coroutines.delay
import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager

internal suspend fun GammaPushWorkFlow.makeRequest(forced: Boolean) {
    val accountRepository by lazy(GammaPushSessionLookup)
    // Throws before the FenbeVex check when no user is logged in.
    val userName = requireNotNull(accountRepository.currentUserId)
    val fenbevexId = FenbeVexServiceManager.getInstance().serviceGetFenbeVexId()

    Logger2.log(logTag, "makeRequest ( $forced )")

    // Without a FenbeVex ID no request is sent and lastInAppFenbeVexId keeps its old value.
    if (fenbevexId.isEmpty()) {
        Logger2.log(logTag, "No Fenbevex ID present")
        return
    }

    lastInAppFenbeVexId = fenbevexId

    Logger2.log(logTag, "SID:  ( $fenbevexId )")

    val pushService by lazy(GammaPushServiceLookup)

    delay(1000)
    pushService.SyncLoginRequest(userName, forced, fenbevexId)
        .observe().awaitValue().getOrThrow()
}
