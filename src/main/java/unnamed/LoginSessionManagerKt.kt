/*
 * Logs out every user whose session clearSessions hands back, sending one LogoutRequest per user
 * on Dispatchers.IO. Each request is awaited before the next starts. If clearSessions returns
 * null, nothing is sent.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoginSessionManager2.logoutAndClearCredentials(userIds: Iterable<UserId>) {
    val sessionIds = clearSessions(userIds) ?: return
    for (userId in sessionIds.keys) {
        withContext(Dispatchers.IO) {
            try {
                // Keys come from the same map, so this only throws when the map holds a null
                // value.
                val sessionId = sessionIds[userId] ?: throw IllegalArgumentException("Required value was null.")
                val id = LogoutRequest(userId, sessionId).observe()

                // getOrThrow turns a failed result into an exception, so the catch blocks below
                // see it.
                id.awaitValue().getOrThrow()
            } catch (e: NoSuchElementException) {
                // ignored
            } catch (e: AmountParseException) {
                // Only code "7000" is tolerated. Any other AmountParseException is rethrown wrapped and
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
