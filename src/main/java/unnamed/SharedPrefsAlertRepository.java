/*
 * Alert repository that builds reactive chains over a SharedPreferences instance. Reading alerts
 * starts from a deferred source built around this repository. Fetching one alert, or updating from
 * a server response, extends a source with flatMap steps that map, filter and mark the entries.
 * The preferences object is fixed at construction.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.SharedPreferences;

import de.welnezo.finanzassistent.core.App;

import java.util.HashMap;

public final class SharedPrefsAlertRepository implements AlertRepository {

    public final SharedPreferences prefs;

    public SharedPrefsAlertRepository() {
        // Mask 1 makes resolvePrefs ignore the null argument and take the app-wide
        // SharedPreferences.
        this(null, 1, null);
    }

    public SharedPrefsAlertRepository(SharedPreferences sharedPreferences, int mask, DefaultConstructorMarker marker) {
        // With bit 0 clear, the given preferences are used as they are; a null value is then
        // rejected by the single-argument constructor.
        this(resolvePrefs(sharedPreferences, mask));
    }

    // Falls back to the app-wide preferences when bit 0 of the mask is set.
    private static SharedPreferences resolvePrefs(SharedPreferences sharedPreferences, int mask) {
        if ((mask & 1) != 0) {
            Object appPrefs = App.get(SharedPreferences.class);
            Intrinsics.checkNotNullExpressionValue(appPrefs, "get(SharedPreferences::class.java)");
            sharedPreferences = (SharedPreferences) appPrefs;
        }
        return sharedPreferences;
    }

    public SharedPrefsAlertRepository(SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "prefs");
        this.prefs = sharedPreferences;
    }

    @Override
    public BaseLiveData<HashMap<String, UserAlert2>> getAlerts() {
        return new DeferredCallable(new SilentException(this, 0));
    }

    @Override
    public BaseLiveData<UserAlert2> getAlert(UserAlert2 alert) {
        DeferredCallable callableObservable = new DeferredCallable(new SilentException(this, 0));
        // Each step works on the previous result. The full alert map is first mapped together with
        // the requested alert and this repository, then narrowed by AlertSelector. A null chain
        // result fails the expression check below.
        BaseLiveData alertObs = callableObservable.flatMap(new AlertFlatMapper(alert, this)).flatMap(new AlertSelector(alert, 4));
        Intrinsics.checkNotNullExpressionValue(alertObs, "getAlerts().flatMap {\n  \u2026just(it[alert.msgType]) }");
        return alertObs;
    }

    @Override
    public BaseLiveData<HashMap<String, UserAlert2>> updateAlerts(UserId userId, BaseLiveData<Optional<MessageList>> jsonAlertsCallObs) {
        AlertStepMapper alertStepMapper = new AlertStepMapper(this, 0);
        // The steps run in this order: mapping stage 0, the expired-alerts filter, mapping stage
        // 1, then the pending-alerts marker.
        BaseLiveData alertsObs = jsonAlertsCallObs.flatMap(alertStepMapper).flatMap(SwitchCallback.EXPIRED_ALERTS_FILTER).flatMap(new AlertStepMapper(this, 1)).flatMap(SwitchCallback.PENDING_ALERTS_MARKER);
        Intrinsics.checkNotNullExpressionValue(alertsObs, "jsonAlertsCallObs\n      \u2026ust(it)\n                }");
        return alertsObs;
    }
}
