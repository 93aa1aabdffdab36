package unnamed;

import java.util.HashMap;
import java.util.List;

/**
 * The steps of SharedPrefsAlertRepository.updateAlerts: step 0 merges the fetched messages into the
 * stored alerts, step 1 saves the alerts.
 */
public final class AlertStepMapper implements ThrowingFunction<Object, BaseLiveData<HashMap<String, UserAlert2>>> {
    public final SharedPrefsAlertRepository repository;
    public final int step;

    public AlertStepMapper(SharedPrefsAlertRepository repository, int step) {
        this.repository = repository;
        this.step = step;
    }

    @Override
    @SuppressWarnings("unchecked")
    public BaseLiveData<HashMap<String, UserAlert2>> apply(Object obj) throws Exception {
        if (step != 0) {
            return new DeferredCallable<>(new ResultTask(obj, repository, 0));
        }
        HashMap<String, UserAlert2> stored = (HashMap<String, UserAlert2>) new SilentException(repository, 0).call();
        MessageList response = ((Optional<MessageList>) obj).get();
        // Without an answer the stored alerts stay as they are.
        if (response == null) {
            return new SingleValueSource<>(stored);
        }
        // Only the alerts the server still sends remain; the first one ranks highest. An alert that
        // was stored before keeps whether and when it was shown.
        HashMap<String, UserAlert2> merged = new HashMap<>();
        List<UserAlert> messages = response.messages;
        for (int i = 0; i < messages.size(); i++) {
            UserAlert2 alert = new UserAlert2(messages.get(i), messages.size() - i);
            UserAlert2 before = stored.get(alert.getKey());
            if (before != null) {
                alert.enabled = before.enabled;
                alert.handled = before.handled;
                alert.lastShown = before.lastShown;
            }
            merged.put(alert.getKey(), alert);
        }
        return new SingleValueSource<>(merged);
    }
}
