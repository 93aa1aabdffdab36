package unnamed

/** Why loading the home screen failed: the session expired, or anything else. */
sealed class SessionError {
    object Expired : SessionError()
    object Unexpected : SessionError()
}
