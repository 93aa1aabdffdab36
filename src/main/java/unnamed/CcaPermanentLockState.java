/*
 * Lists the states of the permanent lock flow, including two END_NOK end states.
 */
package unnamed;

/**
 * Permanent lock CCA states
 */
public enum CcaPermanentLockState implements NamedItem {
    CCA_PERMANENT_LOCK_INIT, CCA_PERMANENT_LOCK_TRIGGER_CALL, CCA_PERMANENT_LOCK_CHECK_STATUS, END_NOK_CCA_PERMANENT_LOCK_STATUS_ACTIVE, END_NOK_CC_LOCK_STATUS_UNKNOWN


}
