package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Applies a received login counter (TRANSACTION_LOGIN_COUNTER) to the local preferences.
 */
public class LoginCounterHandler implements SyncCallbacks<LoginCounterValue> {
    public final LoginCounterStore store;

    public LoginCounterHandler(LoginCounterStore store) {
        this.store = store;
    }

    @Override
    public List<ActionPredicate> query(LoginCounterValue data, DataCategory category, String objectId) {
        return Collections.emptyList();
    }

    @Override
    public void save(String objectId, LoginCounterValue data) {
        store.save(objectId, data.loginCounter);
    }

    /** Only the counter stored under this object id is removed. */
    @Override
    public void delete(String objectId) {
        if (objectId.equals(store.getObjectId())) {
            store.clear();
        }
    }
}
