package unnamed;

import java.util.HashMap;

/**
 * Puts the given alert into the loaded alerts under its message type and saves them.
 */
public final class AlertFlatMapper implements ThrowingFunction<HashMap<String, UserAlert2>, BaseLiveData<HashMap<String, UserAlert2>>> {
    public final UserAlert2 alert;
    public final SharedPrefsAlertRepository repository;

    public AlertFlatMapper(UserAlert2 alert, SharedPrefsAlertRepository repository) {
        this.alert = alert;
        this.repository = repository;
    }

    @Override
    public BaseLiveData<HashMap<String, UserAlert2>> apply(HashMap<String, UserAlert2> alerts) {
        alerts.put(alert.getKey(), alert);
        return new DeferredCallable<>(new ResultTask(alerts, repository, 0));
    }
}
