package unnamed;

import java.util.HashMap;

/**
 * Emits the entry of the alerts map stored under the given alert's message type, or nothing when
 * there is none.
 */
public final class AlertSelector implements ThrowingFunction<HashMap<String, UserAlert2>, BaseLiveData<UserAlert2>> {
    public final UserAlert2 alert;
    public final int variant;

    public AlertSelector(UserAlert2 alert, int variant) {
        this.alert = alert;
        this.variant = variant;
    }

    @Override
    public BaseLiveData<UserAlert2> apply(HashMap<String, UserAlert2> alerts) {
        return SingleValueSource.ofNullable(alerts.get(alert.getKey()));
    }
}
