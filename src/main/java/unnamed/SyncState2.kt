package unnamed

/** Where LoginSessionManager's session stands: running, paused before finishing, or finishing. */
enum class SyncState2 { Started, Paused, Idle }
