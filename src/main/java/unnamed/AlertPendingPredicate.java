/*
 * Filters user alerts down to those still pending at a fixed cutoff time.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

import de.welnezo.finanzassistent.core.App;

public final class AlertPendingPredicate implements Predicate<Object> {
    public final long cutoffMillis;

    public AlertPendingPredicate(long cutoffMillis) {
        this.cutoffMillis = cutoffMillis;
    }

    /**
     * Items must be UserAlert2: other types fail the cast and null fails the not-null check. A
     * handled alert is never pending. An unhandled one counts only when the global ALERTS_PENDING
     * preference is set and the alert store reports it pending at the cutoff, read in the calendar
     * zone.
     */
    @Override
    public final boolean test(Object item) {
        long cutoffMillis = this.cutoffMillis;
        UserAlert2 userAlert = (UserAlert2) item;
        Intrinsics.checkNotNullParameter(userAlert, "userAlert");
        boolean handled = userAlert.isHandled();
        boolean pending = false;
        if (!handled) {
            AlertStore store = AlertStore.INSTANCE;
            Object prefs = App.get(SharedPreferences.class);
            Intrinsics.checkNotNullExpressionValue(prefs, "get(SharedPreferences::class.java)");
            if (((SharedPreferences) prefs).getBoolean("ALERTS_PENDING", false)
                    && store.isPending(userAlert, DateTime.fromMillis(cutoffMillis, DateUtils2.calendarZone))) {
                pending = true;
            }
        }
        int unused = AppFlags.MODE;
        return pending;
    }
}
