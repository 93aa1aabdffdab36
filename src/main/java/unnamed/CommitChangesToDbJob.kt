/*
 * Writes a preferences editor's queued changes to the database while holding the editor's mutex,
 * replaying them in queue order and then emptying the queue. CommitChangesToDbJob exposes that as
 * a suspend lambda over a CoroutineScope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation

internal suspend fun DbSharedPreferences.PrefsEditor.commitChangesToDB() = mutex.withLock {
    for (change in changes) {
        // Order matters: a Clear after some Puts wipes them, while Puts after a Clear survive; any
        // other change type is skipped.
        when (change.type) {
            is DbSharedPreferences.ChangeType.PutType -> dao.insertOrReplace(change.keyValue)
            is DbSharedPreferences.ChangeType.RemoveType -> dao.delete(change.keyValue)
            is DbSharedPreferences.ChangeType.ClearType -> dao.deleteAll()
            else -> { /* NOP */
            }
        }
    }
    // Runs only after every DAO call succeeded, so a throwing call leaves the whole queue in
    // place.
    changes.clear()
}

/** The coroutine body of PrefsEditor.commit() and apply(): writes the editor's changes to the store. */
class CommitChangesToDbJob(private val editor: DbSharedPreferences.PrefsEditor, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = editor.commitChangesToDB()
}
