/*
 * Sync unit contract: reports pending work and syncs as Kotlin suspend function.
 */
package unnamed;

public interface SyncTask {
    boolean hasPendingWork();
    Object syncSuspend(kotlin.coroutines.Continuation<? super UnitValue> continuation);
}
