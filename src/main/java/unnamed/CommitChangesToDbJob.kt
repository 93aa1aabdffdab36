package unnamed

import kotlinx.coroutines.sync.withLock

/**
 * Changes are applied in queue order under the mutex, so a clear followed by a put keeps the put.
 */
internal suspend fun DBPrefs.PrefsEditor.commitChangesToDB() = mutex.withLock {
    for (change in changes) {
        when (change.type) {
            DBPrefs.ChangeType.PutType -> dao.insertOrReplace(change.keyValue)
            DBPrefs.ChangeType.RemoveType -> dao.delete(change.keyValue)
            DBPrefs.ChangeType.ClearType -> dao.deleteAll()
            else -> { /* NOP */
            }
        }
    }
    changes.clear()
}
