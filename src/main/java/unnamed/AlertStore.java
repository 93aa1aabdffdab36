package unnamed;

/**
 * When an alert is due again: one not shown yet is due, one shown is due again once its frequency
 * has passed (ALWAYS at once, DAILY after a day, WEEKLY after a week, MONTHLY after a month; ONCE
 * never).
 */
public final class AlertStore {

    public static final AlertStore INSTANCE = new AlertStore();

    /** Emits true whenever fetched alerts wait to be shown. */
    public static final StateSubject<Boolean> alertsPendingSubject = new StateSubject<>(Boolean.FALSE);

    private AlertStore() {
    }

    public boolean isPending(UserAlert2 alert, DateTime at) {
        return alert.lastShown == null || isExpired(alert, at);
    }

    /** Whether a shown alert's frequency has passed at the given time. */
    public boolean isExpired(UserAlert2 alert, DateTime at) {
        if (alert.lastShown == null || alert.getFrequency() == null) {
            return false;
        }
        DateTime shown = DateTime.fromMillis(alert.lastShown, DateUtils2.calendarZone);
        int days;
        switch (alert.getFrequency()) {
            case "ALWAYS":
                return true;
            case "DAILY":
                days = 1;
                break;
            case "WEEKLY":
                days = 7;
                break;
            case "MONTHLY":
                days = DateTime.getNumDaysInMonth(shown.fYear, shown.fMonth);
                break;
            default:
                return false;
        }
        return shown.plusDays(days).compareTo(at) <= 0;
    }
}
