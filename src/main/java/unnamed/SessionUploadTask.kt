package unnamed

import kotlinx.coroutines.runBlocking

/**
 * Logs the given users out on the thread that runs it: their sessions are cleared and one logout
 * request is sent for each.
 */
class SessionUploadTask(
    private val sessionManager: LoginSessionManager2,
    private val userIds: List<UserId>
) : Runnable {
    override fun run() = runBlocking {
        sessionManager.logoutAndClearCredentials(userIds)
    }
}
