/*
 * Names the states a bank session can be in: initial, running, waiting, cancelling, and several
 * distinct end outcomes.
 */
package unnamed;

public enum BankSessionState implements NamedItem {
    BS_INITIAL,
    BSM_RUN,
    WAIT_BS,
    BS_AUTHORIZATION_CANCELLING,
    BS_AUTHORIZATION_CANCELLING_SUCCEEDED,
    WAIT_POLL,
    WAIT_BS_CLOSE,
    BS_END_BSS_CANCELLED,
    BS_END_CANCELLED,
    BS_END_CANCELLED_TOO_LATE,
    BS_END_SUCCEEDED,
    BS_END_UNKNOWN;
}
