package unnamed;

/**
 * The states of the RDD order flow (started from a booking's details) before its authorization;
 * AuthorizationFragment shows a progress dialog while the trigger call lasts.
 */
public enum ThemeStyle implements NamedItem {
    RDD_INIT,
    RDD_TRIGGER_CALL
}
