package unnamed;

import java.util.HashMap;

/**
 * The user's alerts, kept on the device by message type.
 */
public interface AlertRepository {

    BaseLiveData<HashMap<String, UserAlert2>> getAlerts();

    /** Stores the given alert and emits the entry stored for its message type. */
    BaseLiveData<UserAlert2> getAlert(UserAlert2 alert);

    /** Merges the fetched messages into the stored alerts, saves them and emits the result. */
    BaseLiveData<HashMap<String, UserAlert2>> updateAlerts(UserId userId, BaseLiveData<Optional<MessageList>> jsonAlertsCallObs);
}
