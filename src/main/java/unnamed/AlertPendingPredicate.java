package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

import de.welnezo.finanzassistent.core.App;

/**
 * Accepts an alert only if it is unhandled, the global ALERTS_PENDING flag is set, and the store
 * reports it pending at the cutoff time.
 */
public final class AlertPendingPredicate implements Predicate<Object> {
    public final long cutoffMillis;

    public AlertPendingPredicate(long j) {
        this.cutoffMillis = j;
    }

    @Override
    public final boolean test(Object obj) {
        long cutoffMillis = this.cutoffMillis;
        UserAlert2 userAlert2 = (UserAlert2) obj;
        Intrinsics.checkNotNullParameter(userAlert2, "userAlert");
        boolean handled = userAlert2.isHandled();
        boolean pending = false;
        if (!handled) {
            AlertStore store = AlertStore.INSTANCE;
            Object prefs = App.get(SharedPreferences.class);
            Intrinsics.checkNotNullExpressionValue(prefs, "get(SharedPreferences::class.java)");
            // The flag defaults to false, so no alert passes while the preference is unset.
            if (((SharedPreferences) prefs).getBoolean("ALERTS_PENDING", false)
                    && store.isPending(userAlert2, DateTime.fromMillis(cutoffMillis, DateUtils2.calendarZone))) {
                pending = true;
            }
        }
        int unused = AppFlags.MODE;
        return pending;
    }
}
