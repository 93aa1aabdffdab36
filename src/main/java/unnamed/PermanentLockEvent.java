/*
 * Status events for the permanent lock: trigger calls, with or without network, and its active,
 * locked or unknown status.
 */
package unnamed;

public enum PermanentLockEvent implements StatusEvent {
    onCcaPermanentLockTriggerCall,
    onCcaPermanentLockTriggerCallNoNetwork,
    onCcaPermanentLockStatusActive,
    onCcaPermanentLockStatusLocked,
    onCcPermanentLockStatusUnknown,
}
