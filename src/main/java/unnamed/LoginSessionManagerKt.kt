package unnamed

import kotlinx.coroutines.withContext

suspend fun LoginSessionManager2.logoutAndClearCredentials(userIds: Iterable<UserId>) {
    // A null result means there is nothing to log out, so no requests are sent.
    val sessionIds = logoutAndClearCredentialsSync(userIds) ?: return
    for (userId in sessionIds.keys) {
        withContext(Defaults2.defaultTheme) {
            try {
                // A user without a session id throws here. That exception is not caught below, so
                // the remaining users are skipped.
                val sessionId = sessionIds[userId] ?: throw IllegalArgumentException("Required value was null.")
                val id = LogoutRequest(userId, sessionId).observe()

                id.awaitValue().getOrThrow()
            } catch (e: NoSuchElementException) {
                // ignored
            } catch (e: DecodeException) {
                // Only code "7000" is tolerated. Any other DecodeException is rethrown wrapped and
                // ends the loop.
                when {
                    e.code == "7000" -> {
                        // ignored
                    }
                    else -> {
                        throw RuntimeException(e)
                    }
                }
            }
        }
    }
}
